/*
 * The constructor finds the ordered-items list and the progress bar in the given root view and
 * assigns them to UserOrderedItemsFragment's fields. unbind sets both fields back to null and
 * forgets the target, so the fragment keeps no stale view references.
 */
package com.melranor.reference.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public final class UserOrderedItemsFragment_ViewBinding implements Unbinder {
  private UserOrderedItemsFragment target;

  @UiThread
  public UserOrderedItemsFragment_ViewBinding(UserOrderedItemsFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or the view has the wrong type.
    target.orderedItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cabinet_ordered_items_list, "field 'orderedItemsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserOrderedItemsFragment target = this.target;
    // The target is cleared after the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderedItemsRecyclerView = null;
    target.progressBar = null;
  }
}
