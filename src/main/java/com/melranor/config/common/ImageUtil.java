package com.melranor.config.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.OkHttpClient;

/**
 * Loads images with Glide; a new load into a view cancels its earlier one.
 */
public class ImageUtil {

    public ImageUtil(Context context, OkHttpClient client) {
    }

    public void load(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
