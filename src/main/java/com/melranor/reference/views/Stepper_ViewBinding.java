/*
 * Looks up a Stepper's minus and plus TextViews and its counter EditText by id and assigns them to
 * its fields, then clears them on unbind. This class is final, and its unbind has no CallSuper
 * annotation.
 */
package com.melranor.reference.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public final class Stepper_ViewBinding implements Unbinder {
    private Stepper target;

    @UiThread
    public Stepper_ViewBinding(Stepper target) {
        // The stepper serves as both target and lookup root.
        this(target, target);
    }

    @UiThread
    public Stepper_ViewBinding(Stepper target, View source) {
        this.target = target;

        target.minus = Utils.findRequiredViewAsType(source, R.id.stepper_minus, "field 'minus'", TextView.class);
        target.plus = Utils.findRequiredViewAsType(source, R.id.stepper_plus, "field 'plus'", TextView.class);
        target.counter = Utils.findRequiredViewAsType(source, R.id.stepper_counter, "field 'counter'", EditText.class);
    }

    @Override
    public void unbind() {
        Stepper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call throw.
        this.target = null;

        target.minus = null;
        target.plus = null;
        target.counter = null;
    }
}
