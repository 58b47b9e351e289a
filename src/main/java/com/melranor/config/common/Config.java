/*
 * Keeps the one loaded configuration in a static field, and both accessors synchronize on the
 * class.
 */
package com.melranor.config.common;

import com.melranor.config.prototype.IConfiguration;

/**
 * Global access to the configuration that ConfigModule loaded.
 */
public class Config {
    private static IConfiguration configuration;

    public static synchronized IConfiguration get() {
        return configuration;
    }

    /**
     * Returns its argument so ConfigModule can store and return the value in one expression; get
     * gives null until this has run.
     */
    public static synchronized IConfiguration set(IConfiguration loaded) {
        configuration = loaded;
        return loaded;
    }
}
