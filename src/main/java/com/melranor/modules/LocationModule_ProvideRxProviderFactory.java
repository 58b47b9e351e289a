/*
 * Adapts LocationModule's location-provider method to the Provider interface. The injector can ask
 * for a LocationProviderRX, and the Application is resolved from its own provider at that moment.
 * Nothing is cached here; DaggerInjector wraps this factory in DoubleCheck.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.reference.utils.LocationProviderRX;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideRxProviderFactory implements Factory<LocationProviderRX> {
  private final LocationModule module;
  private final Provider<Application> applicationProvider;

  public LocationModule_ProvideRxProviderFactory(LocationModule module,
                                                 Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationProviderRX get() {
    // The Application is fetched on each call, and a null result from the module throws instead of
    // being passed on.
    return Preconditions.checkNotNull(module.provideRxProvider(applicationProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationProviderRX> create(LocationModule module,
                                                   Provider<Application> applicationProvider) {
    return new LocationModule_ProvideRxProviderFactory(module, applicationProvider);
  }

  /** Proxies {@link LocationModule#provideRxProvider(Application)}. */
  public static LocationProviderRX proxyProvideRxProvider(LocationModule instance,
                                                          Application application) {
    // Calls the module directly with an Application the caller supplies, bypassing the provider
    // and the null check in get().
    return instance.provideRxProvider(application);
  }
}
