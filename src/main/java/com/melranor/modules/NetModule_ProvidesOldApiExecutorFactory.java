/*
 * Supplies a ShopApiExecutor by pulling an Application, a ShopApiInterface and a Gson from their
 * providers on each get call, then passing them in that order to NetModule.providesOldApiExecutor.
 * create wraps a module and its three providers in a new factory. The static proxy calls the
 * module method directly with values the caller already holds.
 */
package com.melranor.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesOldApiExecutorFactory implements Factory<ShopApiExecutor> {
  /**
   * The module instance whose providesOldApiExecutor does the actual building; the factory only
   * gathers its arguments.
   */
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ShopApiInterface> shopApiInterfaceProvider;

  private final Provider<Gson> gsonProvider;

  public NetModule_ProvidesOldApiExecutorFactory(NetModule module,
      Provider<Application> applicationProvider, Provider<ShopApiInterface> shopApiInterfaceProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.shopApiInterfaceProvider = shopApiInterfaceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ShopApiExecutor get() {
    // Each call resolves all three providers afresh, so this factory keeps no instance of its own;
    // a null result throws NullPointerException with this message instead of reaching an injection
    // site.
    return Preconditions.checkNotNull(
        module.providesOldApiExecutor(applicationProvider.get(), shopApiInterfaceProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopApiExecutor> create(NetModule module,
      Provider<Application> applicationProvider, Provider<ShopApiInterface> shopApiInterfaceProvider,
      Provider<Gson> gsonProvider) {
    return new NetModule_ProvidesOldApiExecutorFactory(module, applicationProvider, shopApiInterfaceProvider, gsonProvider);
  }

  /** Proxies {@link NetModule#providesOldApiExecutor(Application, ShopApiInterface, Gson)}. */
  public static ShopApiExecutor proxyProvidesOldApiExecutor(NetModule instance, Application context,
      ShopApiInterface shopApiInterface, Gson gson) {
    // Unlike get, this path has no null check, so a null from the module passes straight back to
    // the caller.
    return instance.providesOldApiExecutor(context, shopApiInterface, gson);
  }
}
