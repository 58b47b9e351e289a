/*
 * Turns Android LocationManager callbacks into an RxJava Observable that emits a
 * LocationResponseRx, which either succeeds with a location or fails. Subscribing registers this
 * object as the listener on each enabled provider. A cached location answers at once; otherwise
 * the subscriber waits in receiversRx until onLocationChanged gives one fix to all waiters or its
 * own timeout reports failure. The listener is removed after a delivery, after the last pending
 * timeout, or when a provider is disabled.
 */
package com.melranor.reference.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class LocationProviderImp implements LocationListener, LocationProviderRX {

    private final LocationManager locationManager;
    /**
     * The application context is kept, so permission checks do not hold on to the caller's
     * context.
     */
    private Context context;
    /**
     * Last fix from a callback or a last-known lookup; once it is set, later subscriptions are
     * answered with it at once.
     */
    private Location currentLocation;
    /** Subscribers still waiting for a location; each gets the location or its own timeout. */
    private final Set<Subscriber<? super LocationResponseRx>> receiversRx = new HashSet<>();

    public LocationProviderImp(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context.getApplicationContext();
    }

    /**
     * Returns an empty Optional when neither the network nor the GPS provider is enabled, so
     * callers never get an empty set.
     */
    private Optional<Set<String>> activeProviders() {
        Set<String> providers = new HashSet<>();

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }

        return Optional.ofNullable(providers.size() > 0 ? providers : null);
    }

    /**
     * Does nothing unless both location permissions are granted; it only seeds currentLocation
     * from the network provider's last known fix when nothing is cached yet.
     */
    private void requestLocation(String provider, int timeInMilliseconds) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(provider, 0, 0, this);

            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (currentLocation == null && loc != null) {
                currentLocation = loc;
            }
        }
    }

    @Override
    public Observable<LocationResponseRx> requestLocation(int timeInMilliseconds) {
        // The body runs again for each subscription.
        return Observable.create(subscriber -> {
            Optional<Set<String>> providerOptional = activeProviders();
            if (providerOptional.isPresent()) {

                Stream.of(providerOptional.get())
                        .forEach(provider -> requestLocation(provider, timeInMilliseconds));

                // A fix already known, even one just seeded by the loop above, is emitted at once
                // and the fresh registrations are dropped.
                if (currentLocation != null) {
                    subscriber.onNext(new LocationResponseRx(true, currentLocation));
                    removeListener();
                } else {
                    // report a failure if no location arrives in time
                    Handler handler = new Handler();
                    // The Handler posts to the Looper of the subscribing thread; a 1000 ms request
                    // waits 1000 * 2 + 100 = 2100 ms.
                    handler.postDelayed(() -> {
                        // The subscriber is removed once a location arrives, which turns this
                        // timeout into a no-op.
                        if (receiversRx.remove(subscriber)) {
                            subscriber.onNext(new LocationResponseRx(false, null));
                            if (receiversRx.isEmpty()) removeListener();
                        }
                    }, timeInMilliseconds * 2 + 100);
                    receiversRx.add(subscriber);
                }
            } else {

                // With no provider enabled the failure is emitted at once and no listener is
                // registered.
                subscriber.onNext(new LocationResponseRx(false, null));
            }
        });
    }

    /**
     * Unregisters this listener from every provider, and does so only when both permissions are
     * granted.
     */
    private void removeListener() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;

        // Each waiting subscriber gets the same fix and completes; clearing the set then turns
        // their pending timeouts into no-ops.
        for (Subscriber<? super LocationResponseRx> receiverRx : receiversRx) {
            receiverRx.onNext(new LocationResponseRx(true, location));
            receiverRx.onCompleted();
        }
        receiversRx.clear();

        removeListener();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // A provider that has just been enabled is registered at once with the same listener.
        requestLocation(provider, 0);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Disabling any single provider unregisters this listener from all providers.
        removeListener();
    }
}
