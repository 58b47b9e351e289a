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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Action)) return false;
        Action action = (Action) o;
        return id == action.id && (name == null ? action.name == null : name.equals(action.name));
    }

    @Override
    public int hashCode() {
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
