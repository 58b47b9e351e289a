/*
 * Fills UserOrdersFragment's three view fields from the fragment's root view, and sets them to
 * null again on unbind. The spinner and the empty-list text are taken as plain View, while the
 * list must be a RecyclerView, so a missing id or a wrong class fails at bind time. Unbinding
 * twice throws IllegalStateException.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class UserOrdersFragment_ViewBinding implements Unbinder {
    private UserOrdersFragment target;

    @UiThread
    public UserOrdersFragment_ViewBinding(UserOrdersFragment target, View source) {
        this.target = target;

        target.loadSpinner = Utils.findRequiredView(source, R.id.cabinet_orders_spinner, "field 'loadSpinner'");
        target.emptyOrdersText = Utils.findRequiredView(source, R.id.empty_orders_text, "field 'emptyOrdersText'");
        target.ordersRecyclerView = Utils.findRequiredViewAsType(source, R.id.cabinet_orders_list, "field 'ordersRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserOrdersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so any repeat call stops at the
        // check above.
        this.target = null;

        target.loadSpinner = null;
        target.emptyOrdersText = null;
        target.ordersRecyclerView = null;
    }
}
