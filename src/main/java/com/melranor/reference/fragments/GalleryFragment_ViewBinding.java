/*
 * The constructor finds GalleryFragment's list and progress views in the given root view and
 * stores them in the fragment's fields. unbind sets both fields to null, so the fragment stops
 * holding views it no longer shows.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    @UiThread
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        // Utils.findRequiredView throws when the id is missing from the layout, and the error
        // names the field.
        target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_album_listView, "field 'layout'", RecyclerView.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryFragment target = this.target;
        // The target is cleared at the first unbind, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.progressView = null;
    }
}
