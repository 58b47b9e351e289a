/*
 * Fills the four view fields of a ModificationsPriceListViewHolder from one inflated card and
 * clears them again, so the holder's views are set only between the constructor and unbind.
 */
package com.melranor.reference.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;
import com.melranor.reference.views.WebImageView;

public class ModificationsExtendedListAdapter$ModificationsPriceListViewHolder_ViewBinding implements Unbinder {
  private ModificationsExtendedListAdapter.ModificationsPriceListViewHolder target;

  @UiThread
  public ModificationsExtendedListAdapter$ModificationsPriceListViewHolder_ViewBinding(ModificationsExtendedListAdapter.ModificationsPriceListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the card lacks the id or the view there has another type, so a layout
    // that drops one of these ids fails when the holder is created, not when the view is first
    // used.
    target.modificationTitle = Utils.findRequiredViewAsType(source, R.id.modificationTitle, "field 'modificationTitle'", TextView.class);
    target.modificationPrice = Utils.findRequiredViewAsType(source, R.id.modificationPrice, "field 'modificationPrice'", TextView.class);
    // The field named modificationCheckBox is filled from the modificationRadioButton id and typed
    // as RadioButton.
    target.modificationCheckBox = Utils.findRequiredViewAsType(source, R.id.modificationRadioButton, "field 'modificationCheckBox'", RadioButton.class);
    target.modificationIcon = Utils.findRequiredViewAsType(source, R.id.modificationIcon, "field 'modificationIcon'", WebImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModificationsExtendedListAdapter.ModificationsPriceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a second unbind call fails at the check above instead
    // of clearing them twice.
    this.target = null;

    target.modificationTitle = null;
    target.modificationPrice = null;
    target.modificationCheckBox = null;
    target.modificationIcon = null;
  }
}
