/*
 * Binds LoginFragment's five view fields from the inflated view and routes clicks on the
 * registration, forgot-password and login buttons to the fragment's matching methods. unbind
 * reverses this: it nulls the fragment's fields, removes the three click listeners and can be
 * called only once.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131362081;
    private View view2131361985;
    private View view2131362141;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names both
        // the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.go_to_registration_button, "field 'registrationButton' and method 'goToRegistrationFragment'");
        target.registrationButton = Utils.castView(view, R.id.go_to_registration_button, "field 'registrationButton'", Button.class);
        view2131362081 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls the fragment
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToRegistrationFragment(p0);
            }
        });
        target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.forgot_password_button, "field 'forgotPasswordButton' and method 'goToPasswordRecoveryFragment'");
        target.forgotPasswordButton = Utils.castView(view, R.id.forgot_password_button, "field 'forgotPasswordButton'", Button.class);
        view2131361985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToPasswordRecoveryFragment(p0);
            }
        });
        target.mailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'mailTextInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.log_in_button, "field 'logInButton' and method 'logIn'");
        target.logInButton = Utils.castView(view, R.id.log_in_button, "field 'logInButton'", Button.class);
        view2131362141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logIn(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind fails here, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.registrationButton = null;
        target.passwordTextInputLayout = null;
        target.forgotPasswordButton = null;
        target.mailTextInputLayout = null;
        target.logInButton = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the fragment.
        view2131362081.setOnClickListener(null);
        view2131362081 = null;
        view2131361985.setOnClickListener(null);
        view2131361985 = null;
        view2131362141.setOnClickListener(null);
        view2131362141 = null;
    }
}
