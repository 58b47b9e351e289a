/*
 * Binds PasswordRecoveryFragment's four view fields from the inflated view and routes clicks on
 * the send button to recoveryClick. unbind nulls those fields, detaches the click listener and may
 * run only once.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class PasswordRecoveryFragment_ViewBinding implements Unbinder {
    private PasswordRecoveryFragment target;

    /**
     * Kept so that unbind can remove the send button's click listener.
     */
    private View view2131362274;

    @UiThread
    public PasswordRecoveryFragment_ViewBinding(final PasswordRecoveryFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if send_button is missing, and its message names the field and
        // the method.
        view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'recoveryClick'");
        target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
        view2131362274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recoveryClick();
            }
        });
        target.recoveryFieldsLayout = Utils.findRequiredViewAsType(source, R.id.recovery_fields_layout, "field 'recoveryFieldsLayout'", LinearLayout.class);
        // The progress view is bound as a plain View, so no type cast is needed.
        target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.recovery_scroll_view, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordRecoveryFragment target = this.target;
        // A second unbind fails here, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendButton = null;
        target.recoveryFieldsLayout = null;
        target.progressView = null;
        target.scrollView = null;

        view2131362274.setOnClickListener(null);
        view2131362274 = null;
    }
}
