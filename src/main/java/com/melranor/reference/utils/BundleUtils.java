package com.melranor.reference.utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Keeps one value per type in a Bundle, keyed by the type's name. Values must be Serializable.
 */
public class BundleUtils {

    public static Bundle toBundle(Bundle bundle, String value) {
        return toBundle(bundle, value, String.class);
    }

    public static <T> Bundle toBundle(Bundle bundle, T value, Class<T> cls) {
        bundle.putSerializable(cls.getName(), (Serializable) value);
        return bundle;
    }

    public static <T> T fromBundle(Bundle bundle, Class<T> cls) {
        return cls.cast(bundle.getSerializable(cls.getName()));
    }
}
