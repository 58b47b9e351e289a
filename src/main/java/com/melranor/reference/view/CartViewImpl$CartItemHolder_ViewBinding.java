/*
 * Finds the seven views of one cart row inside the row's root view, checks each one's type, and
 * stores them in the holder's fields. Later it clears those fields again. The constructor must run
 * once per holder before any field is read. unbind may run only once: it nulls the stored holder
 * first, so a second call finds nothing to clear and throws.
 */
package com.melranor.reference.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;
import com.melranor.reference.views.Stepper;
import com.melranor.reference.views.WebImageView;

public class CartViewImpl$CartItemHolder_ViewBinding implements Unbinder {
  private CartViewImpl.CartItemHolder target;

  @UiThread
  public CartViewImpl$CartItemHolder_ViewBinding(CartViewImpl.CartItemHolder target, View source) {
    // Kept so that unbind reaches the same holder; a null value here means the bindings were
    // already cleared.
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row layout or the view
    // there has a different type.
    target.stepper = Utils.findRequiredViewAsType(source, R.id.stepper_cart_item, "field 'stepper'", Stepper.class);
    target.modificationsLayout = Utils.findRequiredViewAsType(source, R.id.fragment_item_modifications, "field 'modificationsLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_cart_item_title, "field 'title'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.fragment_cart_delete_button, "field 'delete'", ImageView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.fragment_cart_item_total_cost, "field 'totalCost'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.fragment_cart_item_icon, "field 'icon'", WebImageView.class);
    target.costPerItem = Utils.findRequiredViewAsType(source, R.id.fragment_cart_item_cost, "field 'costPerItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartViewImpl.CartItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the null check above instead of
    // clearing twice.
    this.target = null;

    target.stepper = null;
    target.modificationsLayout = null;
    target.title = null;
    target.delete = null;
    target.totalCost = null;
    target.icon = null;
    target.costPerItem = null;
  }
}
