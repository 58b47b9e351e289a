/*
 * Attaches ModificationsFragment's RecyclerView field to the view with id modificationsList using
 * ButterKnife, and throws if that view is missing or is not a RecyclerView. unbind nulls the field
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.melranor.reference.fragments.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class ModificationsFragment_ViewBinding implements Unbinder {
  private ModificationsFragment target;

  @UiThread
  public ModificationsFragment_ViewBinding(ModificationsFragment target, View source) {
    this.target = target;

    target.modificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.modificationsList, "field 'modificationsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modificationsRecyclerView = null;
  }
}
