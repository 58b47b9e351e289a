/*
 * Binds the views of a CatalogFragment_ layout to that object's fields with ButterKnife and clears
 * them again. The constructor looks up each view by id in the given root and writes it straight
 * into target's fields. unbind then nulls the same fields and the stored reference.
 */
package com.melranor.reference.fragments.goods;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;
import com.melranor.reference.views.AdvancedSearchView;

public final class CatalogFragment__ViewBinding implements Unbinder {
  private CatalogFragment_ target;

  /**
   * Each lookup throws if its id is absent from source, and typed lookups also throw if the view
   * is not of the given class; progressBar is the one kept as a plain View.
   */
  @UiThread
  public CatalogFragment__ViewBinding(CatalogFragment_ target, View source) {
    this.target = target;

    target.sortingsButton = Utils.findRequiredViewAsType(source, R.id.btn_sortings, "field 'sortingsButton'", TextView.class);
    target.catalogItemsList = Utils.findRequiredViewAsType(source, R.id.list_catalog_items, "field 'catalogItemsList'", RecyclerView.class);
    target.catalogActionsBar = Utils.findRequiredViewAsType(source, R.id.bar_catalog_actions, "field 'catalogActionsBar'", ViewGroup.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.gridModeButton = Utils.findRequiredViewAsType(source, R.id.btn_grid_mode, "field 'gridModeButton'", ImageButton.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", AdvancedSearchView.class);
    target.filtersButton = Utils.findRequiredViewAsType(source, R.id.btn_filters, "field 'filtersButton'", ImageButton.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second call hits the null check and
   * throws instead of running twice.
   */
  @Override
  public void unbind() {
    CatalogFragment_ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortingsButton = null;
    target.catalogItemsList = null;
    target.catalogActionsBar = null;
    target.progressBar = null;
    target.gridModeButton = null;
    target.searchBar = null;
    target.filtersButton = null;
  }
}
