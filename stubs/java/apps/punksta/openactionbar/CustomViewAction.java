// Stand-in for apps.punksta.openactionbar.CustomViewAction (open_action_bar 0.32): an action shown as an inflated layout.
package apps.punksta.openactionbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomViewAction extends Action {
    private final int layoutRes;

    public CustomViewAction(int id, String name, int layoutRes) {
        super(id, name);
        this.layoutRes = layoutRes;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
