/*
 * Wires PreCartFragment's cart views to its fields with ButterKnife and routes taps on the
 * purchase button to goToCart. The constructor looks up nine views by id in source and attaches a
 * click listener. unbind nulls all nine fields, removes that listener and drops its own
 * references, and a second call to unbind throws.
 */
package com.melranor.reference.fragments.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class PreCartFragment_ViewBinding implements Unbinder {
  private PreCartFragment target;

  /**
   * Kept so that unbind can still detach the click listener after target.cartBtn has been nulled.
   */
  private View cartBtnView;

  @UiThread
  public PreCartFragment_ViewBinding(final PreCartFragment target, View source) {
    this.target = target;

    target.totalCost = Utils.findRequiredViewAsType(source, R.id.fragment_cart_total_cost, "field 'totalCost'", TextView.class);
    target.cartWrapper = Utils.findRequiredViewAsType(source, R.id.cart_wrapper, "field 'cartWrapper'", ViewGroup.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_cart, "field 'emptyTextView'", TextView.class);
    target.relatedItemsTitle = Utils.findRequiredViewAsType(source, R.id.relatedItemsTitle, "field 'relatedItemsTitle'", TextView.class);
    target.relatedItemsWrapper = Utils.findRequiredViewAsType(source, R.id.relatedItemsFrame, "field 'relatedItemsWrapper'", FrameLayout.class);
    // The purchase view is fetched once untyped and then cast to TextView for the field, so one
    // view both fills cartBtn and gets the listener. The description names both uses for the error
    // thrown if the id is missing.
    View view = Utils.findRequiredView(source, R.id.fragment_cart_purchase, "field 'cartBtn' and method 'goToCart'");
    target.cartBtn = Utils.castView(view, R.id.fragment_cart_purchase, "field 'cartBtn'", TextView.class);
    cartBtnView = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a fast
    // double tap calls goToCart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCart(p0);
      }
    });
    target.checkoutFooter = Utils.findRequiredView(source, R.id.checkoutFooter, "field 'checkoutFooter'");
    target.count = Utils.findRequiredViewAsType(source, R.id.fragment_cart_count, "field 'count'", TextView.class);
    target.relatedFragmentsContainer = Utils.findRequiredViewAsType(source, R.id.relatedItemsCard, "field 'relatedFragmentsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalCost = null;
    target.cartWrapper = null;
    target.emptyTextView = null;
    target.relatedItemsTitle = null;
    target.relatedItemsWrapper = null;
    target.cartBtn = null;
    target.checkoutFooter = null;
    target.count = null;
    target.relatedFragmentsContainer = null;

    // Clearing the listener removes the anonymous class's hold on target.
    cartBtnView.setOnClickListener(null);
    cartBtnView = null;
  }
}
