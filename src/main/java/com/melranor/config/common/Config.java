package com.melranor.config.common;

import com.melranor.config.prototype.IConfiguration;
import com.melranor.modules.ConfigModule;
import com.melranor.reference.ReferenceApplication;

/**
 * Global access to the configuration that ConfigModule loaded.
 */
public class Config {
    private static IConfiguration configuration;

    public static synchronized IConfiguration get() {
        if (configuration == null) {
            ConfigModule.load(ReferenceApplication.getInstance());
        }
        return configuration;
    }

    public static synchronized IConfiguration set(IConfiguration loaded) {
        configuration = loaded;
        return loaded;
    }
}
