// Stand-in for apps.punksta.openactionbar.DrawableActon (open_action_bar 0.32, name as spelled there): an icon action.
package apps.punksta.openactionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DrawableActon extends Action {
    private final int drawableRes;

    public DrawableActon(int id, int drawableRes, String name) {
        super(id, name);
        this.drawableRes = drawableRes;
    }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(drawableRes);
        view.setContentDescription(name);
        return view;
    }
}
