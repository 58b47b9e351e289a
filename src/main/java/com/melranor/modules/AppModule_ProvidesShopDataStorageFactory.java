/*
 * Wraps AppModule.providesShopDataStorage as a Dagger Factory. get() calls the module with no
 * inputs and returns the result after a null check, and nothing is stored between calls.
 */
package com.melranor.modules;

import com.melranor.reference.utils.ShopDataStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesShopDataStorageFactory implements Factory<ShopDataStorage> {
    private final AppModule module;

    public AppModule_ProvidesShopDataStorageFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ShopDataStorage get() {
        // Whether callers share one ShopDataStorage depends on the module method, since this
        // factory makes no instance of its own.
        return Preconditions.checkNotNull(module.providesShopDataStorage(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShopDataStorage> create(AppModule module) {
        return new AppModule_ProvidesShopDataStorageFactory(module);
    }

    /**
     * Proxies {@link AppModule#providesShopDataStorage()}.
     */
    public static ShopDataStorage proxyProvidesShopDataStorage(AppModule instance) {
        // Skips the null check that get() performs.
        return instance.providesShopDataStorage();
    }
}
