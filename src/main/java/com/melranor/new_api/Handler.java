package com.melranor.new_api;

import com.melranor.new_api.models.MelranorError;

/**
 * Result callbacks of an invoke-style request, all on the main thread. P is the request's
 * argument, R its answer.
 */
public interface Handler<P, R> {
    void onResult(R result);

    /** The server refused the request and said why. */
    void onBadArgument(MelranorError error, P param);

    void onException(Exception e);
}
