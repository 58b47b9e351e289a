/*
 * Fills the four view fields of a PreCartItemHolder from a row view and clears them again; each
 * binding can be unbound only once.
 */
package com.melranor.reference.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;
import com.melranor.reference.views.Stepper;

public class PreCartItemHolder_ViewBinding implements Unbinder {
  private PreCartItemHolder target;

  @UiThread
  public PreCartItemHolder_ViewBinding(PreCartItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the order of the
    // lookups differs from the declaration order and has no effect.
    target.cost = Utils.findRequiredViewAsType(source, R.id.fragment_precart_item_cost, "field 'cost'", TextView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.fragment_precart_item_total_cost, "field 'totalCost'", TextView.class);
    target.stepper = Utils.findRequiredViewAsType(source, R.id.stepper_precart, "field 'stepper'", Stepper.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_precart_item_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCartItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call throw at the check above; after this
    // method the holder's fields are all null.
    this.target = null;

    target.cost = null;
    target.totalCost = null;
    target.stepper = null;
    target.title = null;
  }
}
