/*
 * Binds the order success fragment's three text views from the inflated layout and routes back
 * button clicks to `back`. `unbind` clears those fields and the listener, and throws if it is
 * called twice.
 */
package com.melranor.reference.fragments.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class OrderSuccessFragment_ViewBinding implements Unbinder {
    private OrderSuccessFragment target;

    /**
     * Holds the back button so `unbind` can detach its listener; the fragment has no field for
     * this button.
     */
    private View backButtonView;

    @UiThread
    public OrderSuccessFragment_ViewBinding(final OrderSuccessFragment target, View source) {
        this.target = target;

        target.dateOfOrder = Utils.findRequiredViewAsType(source, R.id.date_of_order_text_view, "field 'dateOfOrder'", TextView.class);
        target.sumOfOrder = Utils.findRequiredViewAsType(source, R.id.sum_of_order, "field 'sumOfOrder'", TextView.class);
        target.numberOfOrder = Utils.findRequiredViewAsType(source, R.id.number_of_order_text_view, "field 'numberOfOrder'", TextView.class);
        // The lookup is required, so the layout must contain `back_button` even though only the
        // click handler uses it.
        View view = Utils.findRequiredView(source, R.id.back_button, "method 'back'");
        backButtonView = view;
        // Debouncing stops a quick double tap from running `back` twice and committing two replace
        // transactions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing `target` first makes a second `unbind` throw instead of running again.
        OrderSuccessFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateOfOrder = null;
        target.sumOfOrder = null;
        target.numberOfOrder = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
