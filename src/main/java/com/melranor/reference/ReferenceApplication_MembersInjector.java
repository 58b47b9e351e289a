/*
 * Fills the injectable fields of a ReferenceApplication from nine providers. The constructor or
 * create stores the providers once, and injectMembers then pulls a value from each and writes it
 * into the matching field. The static inject methods each set a single field from a value passed
 * in, with no provider involved. Every field except the exception handler is resolved at injection
 * time; the handler is wrapped in a Lazy, so its provider runs only when the handler is first
 * requested.
 */
package com.melranor.reference;

import com.google.gson.Gson;
import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopApiInterface;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.config.prototype.IConfiguration;
import com.squareup.okhttp.OkHttpClient;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ReferenceApplication_MembersInjector implements MembersInjector<ReferenceApplication> {
  /**
   * The providers are only stored here and not called; values are fetched when injectMembers runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<IConfiguration> configProvider;
  private final Provider<ShopApiInterface> shopApiInterfaceProvider;
  private final Provider<ShopApiExecutor> executorProvider;
  private final Provider<ShopCache> shopCacheProvider;
  private final Provider<ShoppingCart> cartProvider;
  private final Provider<ApplicationInfo> infoProvider;
  private final Provider<Thread.UncaughtExceptionHandler> handlerProvider;

  public ReferenceApplication_MembersInjector(Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider, Provider<IConfiguration> configProvider, Provider<ShopApiInterface> shopApiInterfaceProvider, Provider<ShopApiExecutor> executorProvider, Provider<ShopCache> shopCacheProvider, Provider<ShoppingCart> cartProvider, Provider<ApplicationInfo> infoProvider, Provider<Thread.UncaughtExceptionHandler> handlerProvider) {  
      this.okHttpClientProvider = okHttpClientProvider;
      this.gsonProvider = gsonProvider;
      this.configProvider = configProvider;
      this.shopApiInterfaceProvider = shopApiInterfaceProvider;
      this.executorProvider = executorProvider;
      this.shopCacheProvider = shopCacheProvider;
      this.cartProvider = cartProvider;
      this.infoProvider = infoProvider;
      this.handlerProvider = handlerProvider;
  }

  /**
   * Does the same as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ReferenceApplication> create(Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider, Provider<IConfiguration> configProvider, Provider<ShopApiInterface> shopApiInterfaceProvider, Provider<ShopApiExecutor> executorProvider, Provider<ShopCache> shopCacheProvider, Provider<ShoppingCart> cartProvider, Provider<ApplicationInfo> infoProvider, Provider<Thread.UncaughtExceptionHandler> handlerProvider) {  
      return new ReferenceApplication_MembersInjector(okHttpClientProvider, gsonProvider, configProvider, shopApiInterfaceProvider, executorProvider, shopCacheProvider, cartProvider, infoProvider, handlerProvider);
  }

  @Override
  public void injectMembers(ReferenceApplication instance) {  
    // Each get call runs at injection time, so a provider that fails throws out of injectMembers
    // and leaves the later fields unset. Whether get returns a new or a shared instance depends on
    // how that provider is bound.
    instance.okHttpClient = okHttpClientProvider.get();
    instance.gson = gsonProvider.get();
    instance.config = configProvider.get();
    instance.shopApiInterface = shopApiInterfaceProvider.get();
    instance.executor = executorProvider.get();
    instance.shopCache = shopCacheProvider.get();
    instance.cart = cartProvider.get();
    instance.info = infoProvider.get();
    // DoubleCheck.lazy calls handlerProvider on the first get and returns that same instance on
    // every later call, even across threads.
    instance.handler = DoubleCheck.lazy(handlerProvider);
  }

  /**
   * Sets the field directly, bypassing the providers held by this injector.
   */
  public static void injectOkHttpClient(ReferenceApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectGson(ReferenceApplication instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectConfig(ReferenceApplication instance, IConfiguration config) {
    instance.config = config;
  }

  public static void injectShopApiInterface(ReferenceApplication instance, ShopApiInterface shopApiInterface) {
    instance.shopApiInterface = shopApiInterface;
  }

  public static void injectExecutor(ReferenceApplication instance, ShopApiExecutor executor) {
    instance.executor = executor;
  }

  public static void injectShopCache(ReferenceApplication instance, ShopCache shopCache) {
    instance.shopCache = shopCache;
  }

  public static void injectCart(ReferenceApplication instance, ShoppingCart cart) {
    instance.cart = cart;
  }

  public static void injectInfo(ReferenceApplication instance, ApplicationInfo info) {
    instance.info = info;
  }

  /**
   * Takes a Lazy rather than a handler, so a caller must wrap the value, for example with
   * DoubleCheck.lazy, before passing it.
   */
  public static void injectHandler(ReferenceApplication instance, Lazy<Thread.UncaughtExceptionHandler> handler) {
    instance.handler = handler;
  }
}
