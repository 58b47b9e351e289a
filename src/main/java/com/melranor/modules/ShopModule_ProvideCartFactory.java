/*
 * Hands out ShoppingCart objects by fetching the Application from applicationProvider and passing
 * it to ShopModule.provideCart. create pairs a module with that provider, and the static proxy
 * calls provideCart directly with an Application already in hand.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.client.models.ShoppingCart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopModule_ProvideCartFactory implements Factory<ShoppingCart> {
  private final ShopModule module;

  private final Provider<Application> applicationProvider;

  public ShopModule_ProvideCartFactory(ShopModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ShoppingCart get() {
    // get calls provideCart on every invocation and caches nothing itself; a null cart raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCart(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShoppingCart> create(ShopModule module,
      Provider<Application> applicationProvider) {
    return new ShopModule_ProvideCartFactory(module, applicationProvider);
  }

  /** Proxies {@link ShopModule#provideCart(Application)}. */
  public static ShoppingCart proxyProvideCart(ShopModule instance, Application context) {
    // Skips the null check that get applies, returning whatever provideCart gives.
    return instance.provideCart(context);
  }
}
