/*
 * Looks up a ModificationView's value and title TextViews by id and stores them in its fields.
 * unbind clears those fields and drops the stored target.
 */
package com.melranor.reference.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class ModificationView_ViewBinding implements Unbinder {
    private ModificationView target;

    @UiThread
    public ModificationView_ViewBinding(ModificationView target) {
        // The view serves as both target and lookup root.
        this(target, target);
    }

    @UiThread
    public ModificationView_ViewBinding(ModificationView target, View source) {
        this.target = target;

        // The call fails, naming the quoted field, if the id is missing or the view is not a
        // TextView.
        target.currentValue = Utils.findRequiredViewAsType(source, R.id.modification_value, "field 'currentValue'", TextView.class);
        target.modTitle = Utils.findRequiredViewAsType(source, R.id.modification_title, "field 'modTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModificationView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentValue = null;
        target.modTitle = null;
    }
}
