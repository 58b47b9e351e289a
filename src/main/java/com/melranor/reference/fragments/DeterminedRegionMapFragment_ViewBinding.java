/*
 * Fills DeterminedRegionMapFragment's four view fields from the inflated layout and releases them
 * again. The constructor finds each view by id with findRequiredViewAsType, which fails with the
 * field's name when the view is missing or has the wrong type. unbind nulls those fields and works
 * only once.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.melranor.reference.R;

public class DeterminedRegionMapFragment_ViewBinding implements Unbinder {
  private DeterminedRegionMapFragment target;

  @UiThread
  public DeterminedRegionMapFragment_ViewBinding(DeterminedRegionMapFragment target, View source) {
    this.target = target;

    target.regionDetectYesBtn = Utils.findRequiredViewAsType(source, R.id.regionDetectYesBtn, "field 'regionDetectYesBtn'", Button.class);
    target.regionDetectMapView = Utils.findRequiredViewAsType(source, R.id.regionDetectMapView, "field 'regionDetectMapView'", MapView.class);
    target.regionDetectNoBtn = Utils.findRequiredViewAsType(source, R.id.regionDetectNoBtn, "field 'regionDetectNoBtn'", Button.class);
    target.regionDetectTitle = Utils.findRequiredViewAsType(source, R.id.regionDetectTitle, "field 'regionDetectTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeterminedRegionMapFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields so that any later call hits the check above.
    this.target = null;

    target.regionDetectYesBtn = null;
    target.regionDetectMapView = null;
    target.regionDetectNoBtn = null;
    target.regionDetectTitle = null;
  }
}
