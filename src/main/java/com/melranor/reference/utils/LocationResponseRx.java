/*
 * Value emitted by LocationProviderRX.requestLocation, made of a success flag and the location
 * when one was obtained.
 */
package com.melranor.reference.utils;

import android.location.Location;
import android.support.annotation.Nullable;

public class LocationResponseRx {
    /**
     * False when no location arrived within the requested time.
     */
    public final boolean success;
    /** Null when no location was obtained. */
    @Nullable
    public final Location location;

    public LocationResponseRx(boolean success, @Nullable Location location) {
        this.success = success;
        this.location = location;
    }
}
