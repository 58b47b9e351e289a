package com.melranor.config.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.InputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads images over the app's OkHttp client.
 */
public class ImageUtil {
    private final Resources resources;
    private final OkHttpClient client;

    public ImageUtil(Context context, OkHttpClient client) {
        this.resources = context.getResources();
        this.client = client;
    }

    public void load(String url, ImageView view) {
        Observable.fromCallable(() -> {
            try (InputStream in = client.newCall(new Request.Builder().url(url).build()).execute().body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> view.setImageDrawable(new BitmapDrawable(resources, bitmap)),
                        e -> Log.w("ImageUtil", "cannot load " + url, e));
    }
}
