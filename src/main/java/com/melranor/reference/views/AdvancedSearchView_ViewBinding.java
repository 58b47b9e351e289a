/*
 * Binds the scan and microphone ImageViews and the search EditText of an AdvancedSearchView to its
 * fields by layout id, then clears them on unbind. The one-argument constructor searches for the
 * views inside the target itself. unbind may run only once.
 */
package com.melranor.reference.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class AdvancedSearchView_ViewBinding implements Unbinder {
    private AdvancedSearchView target;

    @UiThread
    public AdvancedSearchView_ViewBinding(AdvancedSearchView target) {
        // The view is its own lookup root, so all three ids must be in its own hierarchy.
        this(target, target);
    }

    @UiThread
    public AdvancedSearchView_ViewBinding(AdvancedSearchView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing or the view
        // has the wrong type.
        target.scanIcon = Utils.findRequiredViewAsType(source, R.id.scanImage, "field 'scanIcon'", ImageView.class);
        target.microphoneIcon = Utils.findRequiredViewAsType(source, R.id.microphoneIcon, "field 'microphoneIcon'", ImageView.class);
        target.viewSearchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'viewSearchField'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvancedSearchView target = this.target;
        // A second unbind throws here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanIcon = null;
        target.microphoneIcon = null;
        target.viewSearchField = null;
    }
}
