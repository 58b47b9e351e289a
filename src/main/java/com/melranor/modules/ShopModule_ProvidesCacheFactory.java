/*
 * Supplies a ShopCache by resolving a ShopApiExecutor and an Api from their providers and passing
 * them to ShopModule.providesCache, which adds the region-id lookup. create pairs a module with
 * the two providers; the static proxy takes both values directly.
 */
package com.melranor.modules;

import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopCache;
import com.melranor.new_api.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopModule_ProvidesCacheFactory implements Factory<ShopCache> {
  private final ShopModule module;

  private final Provider<ShopApiExecutor> executorProvider;

  private final Provider<Api> apiProvider;

  public ShopModule_ProvidesCacheFactory(ShopModule module,
      Provider<ShopApiExecutor> executorProvider, Provider<Api> apiProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ShopCache get() {
    // Java evaluates arguments left to right, so the executor is resolved before the api; a null
    // cache throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesCache(executorProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopCache> create(ShopModule module,
      Provider<ShopApiExecutor> executorProvider, Provider<Api> apiProvider) {
    return new ShopModule_ProvidesCacheFactory(module, executorProvider, apiProvider);
  }

  /** Proxies {@link ShopModule#providesCache(ShopApiExecutor, Api)}. */
  public static ShopCache proxyProvidesCache(ShopModule instance,
      ShopApiExecutor shopApiExecutor, Api api) {
    // Direct call with no null check, so any null from providesCache reaches the caller unchanged.
    return instance.providesCache(shopApiExecutor, api);
  }
}
