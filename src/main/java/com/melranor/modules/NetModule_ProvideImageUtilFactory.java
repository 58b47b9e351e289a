/*
 * Wraps NetModule.provideImageUtil as a Factory. On each get(), it resolves the Application and
 * the OkHttp client from their providers and passes them to the module. The factory keeps no
 * result; the injector's DoubleCheck wrapper makes the ImageUtil one shared instance. Because the
 * client provider is cached too, the image loader uses the same OkHttp client as the old API
 * interface.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.config.common.ImageUtil;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideImageUtilFactory implements Factory<ImageUtil> {
  private final NetModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvideImageUtilFactory(NetModule module,
                                           Provider<Application> applicationProvider,
                                           Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageUtil get() {
    // A null from the module is turned into an exception here rather than being handed to the
    // views that use it.
    return Preconditions.checkNotNull(module.provideImageUtil(applicationProvider.get(), okHttpClientProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageUtil> create(NetModule module,
                                          Provider<Application> applicationProvider,
                                          Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideImageUtilFactory(module, applicationProvider, okHttpClientProvider);
  }

  /** Proxies {@link NetModule#provideImageUtil(Application, OkHttpClient)}. */
  public static ImageUtil proxyProvideImageUtil(NetModule instance,
                                                Application application,
                                                OkHttpClient okHttpClient) {
    // Direct call for callers that hold their own arguments; it skips the null check in get().
    return instance.provideImageUtil(application, okHttpClient);
  }
}
