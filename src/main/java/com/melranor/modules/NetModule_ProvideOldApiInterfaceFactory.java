/*
 * Adapts NetModule.provideOldApiInterface to the Provider interface. The factory holds four
 * providers, and on get() it resolves the Application, the ApplicationInfo, the configuration and
 * the OkHttp client in that order, then calls the module. Resolving ApplicationInfo already pulls
 * in the configuration. DaggerInjector passes the same cached config provider to both factories,
 * so the info and the interface are built from one configuration instance.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.api.ShopApiInterface;
import com.melranor.config.prototype.IConfiguration;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideOldApiInterfaceFactory implements Factory<ShopApiInterface> {
  private final NetModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<ApplicationInfo> applicationInfoProvider;
  private final Provider<IConfiguration> configProvider;
  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideOldApiInterfaceFactory(NetModule module,
                                                 Provider<Application> applicationProvider,
                                                 Provider<ApplicationInfo> applicationInfoProvider,
                                                 Provider<IConfiguration> configProvider,
                                                 Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.applicationInfoProvider = applicationInfoProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ShopApiInterface get() {
    // The four values are fetched from their providers on every call. With DaggerInjector's cached
    // providers, they are the same shared instances each time. A null result throws with the
    // message shown.
    return Preconditions.checkNotNull(module.provideOldApiInterface(applicationProvider.get(), applicationInfoProvider.get(), configProvider.get(), clientProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopApiInterface> create(NetModule module,
                                                 Provider<Application> applicationProvider,
                                                 Provider<ApplicationInfo> applicationInfoProvider,
                                                 Provider<IConfiguration> configProvider,
                                                 Provider<OkHttpClient> clientProvider) {
    // Static creator used by DaggerInjector, which wraps the result in DoubleCheck so the module
    // method runs only once per injector.
    return new NetModule_ProvideOldApiInterfaceFactory(module, applicationProvider, applicationInfoProvider, configProvider, clientProvider);
  }

  /** Proxies {@link NetModule#provideOldApiInterface(Application, ApplicationInfo, IConfiguration, OkHttpClient)}. */
  public static ShopApiInterface proxyProvideOldApiInterface(NetModule instance,
                                                             Application application,
                                                             ApplicationInfo applicationInfo,
                                                             IConfiguration configuration,
                                                             OkHttpClient okHttpClient) {
    // Calls the module with caller-supplied values, skipping the providers and the null check.
    return instance.provideOldApiInterface(application, applicationInfo, configuration, okHttpClient);
  }
}
