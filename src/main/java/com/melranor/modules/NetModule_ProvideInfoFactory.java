/*
 * Adapts NetModule.provideInfo to the Provider interface. get() pulls the Application and the
 * IConfiguration from their providers and lets the module assemble ApplicationInfo. Because of the
 * config provider, asking for ApplicationInfo first forces the configuration, and through it Gson,
 * to be built. Caching is left to the injector's DoubleCheck wrapper, so the package lookup and id
 * reads in provideInfo run once per injector.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.client.api.ApplicationInfo;
import com.melranor.config.prototype.IConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideInfoFactory implements Factory<ApplicationInfo> {
  private final NetModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<IConfiguration> configProvider;

  public NetModule_ProvideInfoFactory(NetModule module,
                                      Provider<Application> applicationProvider,
                                      Provider<IConfiguration> configProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ApplicationInfo get() {
    // Both dependencies are resolved on each call, and a null ApplicationInfo throws with the
    // message shown.
    return Preconditions.checkNotNull(module.provideInfo(applicationProvider.get(), configProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationInfo> create(NetModule module,
                                                Provider<Application> applicationProvider,
                                                Provider<IConfiguration> configProvider) {
    return new NetModule_ProvideInfoFactory(module, applicationProvider, configProvider);
  }

  /** Proxies {@link NetModule#provideInfo(Application, IConfiguration)}. */
  public static ApplicationInfo proxyProvideInfo(NetModule instance,
                                                 Application application,
                                                 IConfiguration configuration) {
    // Direct call with caller-supplied arguments, with no providers and no null check.
    return instance.provideInfo(application, configuration);
  }
}
