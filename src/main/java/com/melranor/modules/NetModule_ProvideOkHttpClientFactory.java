/*
 * Dagger factory for the OkHttpClient from NetModule.provideOkHttpClient. get asks the module on
 * every call and throws a NullPointerException if the module returns null.
 */
package com.melranor.modules;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetModule module;

    public NetModule_ProvideOkHttpClientFactory(NetModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetModule module) {
        return new NetModule_ProvideOkHttpClientFactory(module);
    }

    /**
     * Proxies {@link NetModule#provideOkHttpClient()}.
     */
    public static OkHttpClient proxyProvideOkHttpClient(NetModule instance) {
        // Calls the module directly, skipping the null check that get applies.
        return instance.provideOkHttpClient();
    }
}
