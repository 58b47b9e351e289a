/*
 * Binds the checkout fragment's views, found by id in the inflated layout `source`, onto the
 * fragment's fields, and routes checkout button clicks to `onCheckOutButtonClick`. The constructor
 * must run on the UI thread after the layout is inflated, and `unbind` must run at most once
 * afterwards. `unbind` nulls every field it set and detaches the click listener, so the fragment
 * keeps no views from a layout that is gone.
 */
package com.melranor.reference.fragments.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class NewProcedureCheckoutFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by `unbind`, which is how a second `unbind` call
     * is detected.
     */
    private NewProcedureCheckoutFragment target;

    /**
     * Holds the checkout button separately so `unbind` can still remove its listener after
     * `target.checkoutButton` has been nulled.
     */
    private View checkoutButtonView;

    @UiThread
    public NewProcedureCheckoutFragment_ViewBinding(final NewProcedureCheckoutFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from `source` or the view has the wrong
        // type; the quoted description names the field in that error.
        target.methodFieldsLayout = Utils.findRequiredViewAsType(source, R.id.methods_fields_linear_layout, "field 'methodFieldsLayout'", LinearLayout.class);
        target.paymentTypeButton = Utils.findRequiredViewAsType(source, R.id.payment_type_button, "field 'paymentTypeButton'", Button.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView'", ScrollView.class);
        target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
        target.orderTextView = Utils.findRequiredViewAsType(source, R.id.order_text_view, "field 'orderTextView'", TextView.class);
        target.savedCardTextView = Utils.findRequiredViewAsType(source, R.id.saved_card_text_view, "field 'savedCardTextView'", TextView.class);
        target.paymentTypeTextView = Utils.findRequiredViewAsType(source, R.id.payment_type_text_view, "field 'paymentTypeTextView'", TextView.class);
        target.savedCardsButton = Utils.findRequiredViewAsType(source, R.id.saved_cards_button, "field 'savedCardsButton'", Button.class);
        target.bonusTextInputLayout = Utils.findRequiredViewAsType(source, R.id.bonus_text_input_layout, "field 'bonusTextInputLayout'", TextInputLayout.class);
        target.codeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.code_text_input_layout, "field 'codeTextInputLayout'", TextInputLayout.class);
        target.deliveryMethodsTextView = Utils.findRequiredViewAsType(source, R.id.delivery_methods_text_view, "field 'deliveryMethodsTextView'", TextView.class);
        // `view` and `progressView` stay plain `View` references with no cast, so any widget type
        // under these ids is accepted.
        target.view = Utils.findRequiredView(source, R.id.big_view, "field 'view'");
        target.deliveryMethodsButton = Utils.findRequiredViewAsType(source, R.id.delivery_methods_button, "field 'deliveryMethodsButton'", Button.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        target.agreeTextView = Utils.findRequiredViewAsType(source, R.id.agree_text_view, "field 'agreeTextView'", TextView.class);
        target.staticFieldsLayout = Utils.findRequiredViewAsType(source, R.id.static_fields_linear_layout, "field 'staticFieldsLayout'", LinearLayout.class);
        target.bonusTextView = Utils.findRequiredViewAsType(source, R.id.bonus_text_view, "field 'bonusTextView'", TextView.class);
        // A single lookup feeds both the `checkoutButton` field and the click handler, so the
        // description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.checkout_button, "field 'checkoutButton' and method 'onCheckOutButtonClick'");
        // Checks that the view already found is a `Button` before storing it, instead of looking
        // it up a second time.
        target.checkoutButton = Utils.castView(view, R.id.checkout_button, "field 'checkoutButton'", Button.class);
        checkoutButtonView = view;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap calls `onCheckOutButtonClick` only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckOutButtonClick();
            }
        });
        target.bonusTextView2 = Utils.findRequiredViewAsType(source, R.id.bonus_text_view2, "field 'bonusTextView2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and cleared before any field is touched, so a repeated
        // call fails fast with "Bindings already cleared." instead of nulling fields twice.
        NewProcedureCheckoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null releases the fragment's references to the old view hierarchy;
        // the fields must not be used again until a new binding sets them.
        target.methodFieldsLayout = null;
        target.paymentTypeButton = null;
        target.scrollView = null;
        target.citySpinner = null;
        target.orderTextView = null;
        target.savedCardTextView = null;
        target.paymentTypeTextView = null;
        target.savedCardsButton = null;
        target.bonusTextInputLayout = null;
        target.codeTextInputLayout = null;
        target.deliveryMethodsTextView = null;
        target.view = null;
        target.deliveryMethodsButton = null;
        target.progressView = null;
        target.agreeTextView = null;
        target.staticFieldsLayout = null;
        target.bonusTextView = null;
        target.checkoutButton = null;
        target.bonusTextView2 = null;

        // Removing the listener drops the anonymous listener, which captures `target`, so the
        // button no longer holds the fragment.
        checkoutButtonView.setOnClickListener(null);
        checkoutButtonView = null;
    }
}
