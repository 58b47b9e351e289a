// Stand-in for apps.punksta.openactionbar.SimpleTopBar (open_action_bar 0.32): menu icon, title and one view per action.
package apps.punksta.openactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleTopBar extends LinearLayout implements IActionBar {
    private final ImageView menuIcon;
    private final TextView title;
    private final LinearLayout actionLayout;
    private final Map<Action, View> views = new LinkedHashMap<>();
    private OnActionClickListener actionClickListener;

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        menuIcon = new ImageView(context);
        menuIcon.setScaleType(ImageView.ScaleType.CENTER);
        menuIcon.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        addView(menuIcon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(18);
        title.setSingleLine(true);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    @Override
    public View getView(Action action) {
        View view = views.get(action);
        if (view == null) {
            throw new IllegalArgumentException("Action " + action.name + " is not set");
        }
        return view;
    }

    @Override
    public ImageView getMenuIcon() {
        return menuIcon;
    }

    @Override
    public LinearLayout getActionLayout() {
        return actionLayout;
    }

    @Override
    public void setActions(List<Action> actions) {
        actionLayout.removeAllViews();
        views.clear();
        for (Action action : actions) {
            View view = action.createView(actionLayout);
            view.setOnClickListener(v -> {
                if (actionClickListener != null) actionClickListener.onActionClick(action);
            });
            actionLayout.addView(view);
            views.put(action, view);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    @Override
    public void setOnActionClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    @Override
    public void setOnMenuClickListener(View.OnClickListener listener) {
        menuIcon.setOnClickListener(listener);
    }
}
