/*
 * Connects the cart fragment to its layout. It finds each view by id and checks its type, then
 * wires the purchase button's clicks to goToCart through a debouncing listener. It also keeps the
 * button so that unbind can detach that listener. unbind clears every field and the listener once;
 * because it nulls the stored fragment first, a second call throws.
 */
package com.melranor.reference.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class CartViewImpl_ViewBinding implements Unbinder {
  private CartViewImpl target;

  /**
   * Kept only so that unbind can remove the click listener from the purchase button.
   */
  private View cartPurchaseView;

  @UiThread
  public CartViewImpl_ViewBinding(final CartViewImpl target, View source) {
    this.target = target;

    target.items = Utils.findRequiredViewAsType(source, R.id.fragment_cart_view_items, "field 'items'", RecyclerView.class);
    // A single lookup serves both the field and the click handler; the description names both, so
    // a failure message points to each.
    View view = Utils.findRequiredView(source, R.id.fragment_cart_purchase, "field 'cartPurchaseBtn' and method 'goToCart'");
    target.cartPurchaseBtn = Utils.castView(view, R.id.fragment_cart_purchase, "field 'cartPurchaseBtn'", Button.class);
    cartPurchaseView = view;
    // Repeated clicks that arrive before the listener re-enables itself are dropped, so a quick
    // double tap opens checkout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCart(p0);
      }
    });
    target.count = Utils.findRequiredViewAsType(source, R.id.fragment_cart_count, "field 'count'", TextView.class);
    target.minOrderPriceView = Utils.findRequiredViewAsType(source, R.id.min_order_price_view, "field 'minOrderPriceView'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hint'", TextView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.fragment_cart_total_cost, "field 'totalCost'", TextView.class);
    // Stored as a plain View, so no type check is made.
    target.checkoutFooter = Utils.findRequiredView(source, R.id.checkoutFooter, "field 'checkoutFooter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CartViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items = null;
    target.cartPurchaseBtn = null;
    target.count = null;
    target.minOrderPriceView = null;
    target.hint = null;
    target.totalCost = null;
    target.checkoutFooter = null;

    // Removing the listener drops the reference it holds to the fragment.
    cartPurchaseView.setOnClickListener(null);
    cartPurchaseView = null;
  }
}
