/*
 * Fills the five view fields of an OrdersViewHolder from the root view of one order card, and sets
 * them to null again on unbind. Each lookup is required and typed, so a card layout that lacks an
 * id or uses another view class fails when the holder is bound, not when a field is first used. No
 * listeners are set here, so unbind only has fields to clear.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class UserOrdersAdapter$OrdersViewHolder_ViewBinding implements Unbinder {
    private UserOrdersAdapter.OrdersViewHolder target;

    @UiThread
    public UserOrdersAdapter$OrdersViewHolder_ViewBinding(UserOrdersAdapter.OrdersViewHolder target, View source) {
        this.target = target;

        target.costText = Utils.findRequiredViewAsType(source, R.id.cabinet_order_total_cost, "field 'costText'", TextView.class);
        target.idText = Utils.findRequiredViewAsType(source, R.id.cabinet_order_id, "field 'idText'", TextView.class);
        target.statusText = Utils.findRequiredViewAsType(source, R.id.cabinet_order_status, "field 'statusText'", TextView.class);
        target.deliveryText = Utils.findRequiredViewAsType(source, R.id.cabinet_order_delivery, "field 'deliveryText'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cabinet_order_card, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserOrdersAdapter.OrdersViewHolder target = this.target;
        // A second unbind throws instead of doing nothing, because the first call has already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.costText = null;
        target.idText = null;
        target.statusText = null;
        target.deliveryText = null;
        target.cardView = null;
    }
}
