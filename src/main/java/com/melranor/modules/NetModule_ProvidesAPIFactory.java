/*
 * Exposes NetModule.providesAPI as a Factory with no dependencies. get() returns whatever the
 * module returns, which is Api's static instance, and throws if that is null.
 */
package com.melranor.modules;

import com.melranor.new_api.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvidesAPIFactory implements Factory<Api> {
  private final NetModule module;

  public NetModule_ProvidesAPIFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Api get() {
    return Preconditions.checkNotNull(module.providesAPI(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Api> create(NetModule module) {
    return new NetModule_ProvidesAPIFactory(module);
  }

  /** Proxies {@link NetModule#providesAPI()}. */
  public static Api proxyProvidesAPI(NetModule instance) {
    // Skips the null check that get() applies.
    return instance.providesAPI();
  }
}
