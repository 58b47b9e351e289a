/*
 * Dagger factory that builds the uncaught exception handler by taking the Application from its
 * provider and passing it to AnaliticsModule. The class keeps no cached instance, so every get()
 * call runs the module method again, including its Loggly initialization. create() and the
 * constructor are interchangeable.
 */
package com.melranor.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnaliticsModule_UncaughtExceptionHandlerFactory implements Factory<Thread.UncaughtExceptionHandler> {
    private final AnaliticsModule module;
    private final Provider<Application> applicationProvider;

    public AnaliticsModule_UncaughtExceptionHandlerFactory(AnaliticsModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Thread.UncaughtExceptionHandler get() {
        // If the module returns null, this throws NullPointerException with the message shown, so
        // the null never reaches injection sites.
        return Preconditions.checkNotNull(module.uncaughtExceptionHandler(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Thread.UncaughtExceptionHandler> create(AnaliticsModule module, Provider<Application> applicationProvider) {
        return new AnaliticsModule_UncaughtExceptionHandlerFactory(module, applicationProvider);
    }

    /**
     * Proxies {@link AnaliticsModule#uncaughtExceptionHandler(Application)}.
     */
    public static Thread.UncaughtExceptionHandler proxyUncaughtExceptionHandler(AnaliticsModule instance, Application application) {
        // Calls the module directly, without the null check that get() applies.
        return instance.uncaughtExceptionHandler(application);
    }
}
