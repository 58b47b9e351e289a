/*
 * ImageView that loads the image at a url into itself with Glide, using its own context.
 */
package com.melranor.reference.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that shows the image at a url.
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        // Each call starts a new load into this view, which replaces any earlier request Glide
        // holds for it.
        Glide.with(getContext()).load(url).into(this);
    }
}
