/*
 * Each subscription checks the network once: call passes the context from mapper.getActivity() to
 * hasAccess, emits that one Boolean, then completes. hasAccess is static, so it can also be called
 * directly.
 */
package com.melranor.reference.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits whether the device is connected to a network, checked when subscribed.
 */
public class InternetAccessSubscriber implements Observable.OnSubscribe<Boolean> {
    private final InternetAccessMapper mapper;

    public InternetAccessSubscriber(InternetAccessMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(hasAccess(mapper.getActivity()));
        subscriber.onCompleted();
    }

    public static boolean hasAccess(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, info is null and the result is false; a network that is only
        // connecting also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
