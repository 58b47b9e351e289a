/*
 * Two small callback interfaces: a JSON mapping that may throw JSONException, and a value
 * receiver.
 */
package com.melranor.base;

import org.json.JSONException;

public final class Functional {
    private Functional() {
    }

    public interface JSONFunction<T, R> {
        R apply(T t) throws JSONException;
    }

    public interface Receiver<T> {
        void receive(T value);
    }
}
