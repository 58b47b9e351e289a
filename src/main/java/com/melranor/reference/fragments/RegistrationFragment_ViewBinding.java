/*
 * Binds a RegistrationFragment's view fields to views found under the given root, and routes
 * clicks on its sign-up and sign-in buttons to the fragment's registrationClick and signInClick
 * methods. The constructor looks up each view by id with required-view helpers, which throw if a
 * view is missing or of the wrong class. It keeps each clicked view in a field so that unbind can
 * later detach the listener. Unbind clears everything and may run only once per binding.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; setting it to null there is what marks this binding as cleared.
     */
    private RegistrationFragment target;

    /**
     * Kept only so that unbind can detach the sign-up button's click listener; the next field does
     * the same for the sign-in button.
     */
    private View view2131362285;
    private View view2131362284;

    @UiThread
    public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a failed lookup reports every
        // member that needed this view.
        view = Utils.findRequiredView(source, R.id.sing_up_button, "field 'signUpButton' and method 'registrationClick'");
        target.signUpButton = Utils.castView(view, R.id.sing_up_button, "field 'signUpButton'", Button.class);
        view2131362285 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap calls registrationClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registrationClick();
            }
        });
        target.signUpFieldsLinearLayout = Utils.findRequiredViewAsType(source, R.id.singup_fiels_linear_layout, "field 'signUpFieldsLinearLayout'", LinearLayout.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'signInClick'");
        target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", Button.class);
        view2131362284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signInClick();
            }
        });
        target.personalDataTextView = Utils.findRequiredViewAsType(source, R.id.personal_data_text_view, "field 'personalDataTextView'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistrationFragment target = this.target;
        // Nulling this.target right after the check makes any second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signUpButton = null;
        target.signUpFieldsLinearLayout = null;
        target.progressView = null;
        target.signInButton = null;
        target.personalDataTextView = null;
        target.scrollView = null;

        // Listeners are removed through the saved views because the fragment's button fields were
        // already set to null above.
        view2131362285.setOnClickListener(null);
        view2131362285 = null;
        view2131362284.setOnClickListener(null);
        view2131362284 = null;
    }
}
