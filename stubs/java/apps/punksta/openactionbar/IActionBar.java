// Stand-in for apps.punksta.openactionbar.IActionBar (open_action_bar 0.32): the bar the activity shows.
package apps.punksta.openactionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public interface IActionBar {
    /** The view of an action passed to setActions; IllegalArgumentException for any other action. */
    View getView(Action action);

    ImageView getMenuIcon();

    LinearLayout getActionLayout();

    void setActions(List<Action> actions);

    void setTitle(CharSequence title);

    void setOnActionClickListener(OnActionClickListener listener);

    void setOnMenuClickListener(View.OnClickListener listener);

    interface OnActionClickListener {
        void onActionClick(Action action);
    }
}
