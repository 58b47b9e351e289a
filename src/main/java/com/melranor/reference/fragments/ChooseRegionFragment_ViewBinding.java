/*
 * Binds the fragment's regionPickerList field to the ListView with that id in the source view, and
 * nulls the field again on unbind.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class ChooseRegionFragment_ViewBinding implements Unbinder {
  private ChooseRegionFragment target;

  @UiThread
  public ChooseRegionFragment_ViewBinding(ChooseRegionFragment target, View source) {
    this.target = target;

    target.regionPickerList = Utils.findRequiredViewAsType(source, R.id.regionPickerList, "field 'regionPickerList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRegionFragment target = this.target;
    // unbind works only once: the target is cleared first, so a second call throws instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionPickerList = null;
  }
}
