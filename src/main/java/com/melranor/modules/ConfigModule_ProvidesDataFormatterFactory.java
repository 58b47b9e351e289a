/*
 * Exposes ConfigModule.providesDataFormatter as a Dagger Factory with no dependencies. get()
 * returns the module's result after a null check and keeps no instance between calls.
 */
package com.melranor.modules;

import com.melranor.reference.models.DataFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ProvidesDataFormatterFactory implements Factory<DataFormatter> {
    private final ConfigModule module;

    public ConfigModule_ProvidesDataFormatterFactory(ConfigModule module) {
        this.module = module;
    }

    @Override
    public DataFormatter get() {
        // A null result fails at once with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.providesDataFormatter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataFormatter> create(ConfigModule module) {
        return new ConfigModule_ProvidesDataFormatterFactory(module);
    }

    /**
     * Proxies {@link ConfigModule#providesDataFormatter()}.
     */
    public static DataFormatter proxyProvidesDataFormatter(ConfigModule instance) {
        // Delegates without the null check.
        return instance.providesDataFormatter();
    }
}
