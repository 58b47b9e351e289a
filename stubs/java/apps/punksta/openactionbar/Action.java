// Stand-in for apps.punksta.openactionbar.Action (open_action_bar 0.32): an action button of the bar.
package apps.punksta.openactionbar;

import android.view.View;
import android.view.ViewGroup;

public abstract class Action {
    public final int id;
    public final String name;

    protected Action(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Builds the view the bar shows for this action. */
    protected abstract View createView(ViewGroup parent);
}
