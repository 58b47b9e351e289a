/*
 * Dagger factory for the Gson from NetModule.provideGson. get asks the module again on every call
 * and throws a NullPointerException if the module returns null.
 */
package com.melranor.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideGsonFactory implements Factory<Gson> {
    private final NetModule module;

    public NetModule_ProvideGsonFactory(NetModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(NetModule module) {
        return new NetModule_ProvideGsonFactory(module);
    }

    /**
     * Proxies {@link NetModule#provideGson()}.
     */
    public static Gson proxyProvideGson(NetModule instance) {
        // Calls the module directly, with no null check.
        return instance.provideGson();
    }
}
