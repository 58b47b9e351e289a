/*
 * Supplies IConfiguration by passing the Application and a Gson instance to
 * ConfigModule.providesConfig, taking both from providers when get() runs. Nothing is cached, so
 * each get() call repeats whatever work providesConfig does with those two inputs. The static
 * proxy skips both the providers and the null check.
 */
package com.melranor.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.melranor.config.prototype.IConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvidesConfigFactory implements Factory<IConfiguration> {
    private final ConfigModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<Gson> gsonProvider;

    public ConfigModule_ProvidesConfigFactory(ConfigModule module, Provider<Application> applicationProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public IConfiguration get() {
        // Application is fetched before Gson, matching the parameter order of providesConfig. A
        // null configuration throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.providesConfig(applicationProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IConfiguration> create(ConfigModule module, Provider<Application> applicationProvider, Provider<Gson> gsonProvider) {
        return new ConfigModule_ProvidesConfigFactory(module, applicationProvider, gsonProvider);
    }

    /**
     * Proxies {@link ConfigModule#providesConfig(Application, Gson)}.
     */
    public static IConfiguration proxyProvidesConfig(ConfigModule instance, Application application, Gson gson) {
        // The caller supplies both arguments, and the result is not null-checked.
        return instance.providesConfig(application, gson);
    }
}
