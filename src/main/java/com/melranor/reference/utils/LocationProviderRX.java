package com.melranor.reference.utils;

import rx.Observable;

public interface LocationProviderRX {
    /**
     * One-shot device location: emits a successful response with the location, or a failed one
     * when none arrives in time.
     */
    Observable<LocationResponseRx> requestLocation(int timeInMilliseconds);
}
