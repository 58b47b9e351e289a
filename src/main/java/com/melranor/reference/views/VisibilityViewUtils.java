/*
 * Shows or hides a view, either at once or with an alpha fade. Each call first cancels any
 * animation still running on the view.
 */
package com.melranor.reference.views;

import android.view.View;

public class VisibilityViewUtils {

    public static void show(View view, boolean animated) {
        // Cancelling means a pending hide's end action does not run, so an earlier animated hide
        // cannot set GONE after this show.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (animated) {
            // Starting from transparent makes the fade begin at zero even if the view was only
            // half faded out.
            view.setAlpha(0f);
            view.animate().alpha(1f);
        } else {
            view.setAlpha(1f);
        }
    }

    public static void hide(View view, boolean animated) {
        view.animate().cancel();
        if (animated) {
            // The view stays VISIBLE while it fades and becomes GONE only when the fade finishes.
            view.animate().alpha(0f).withEndAction(() -> view.setVisibility(View.GONE));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
