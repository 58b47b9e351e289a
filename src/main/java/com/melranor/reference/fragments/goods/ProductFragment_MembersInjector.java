/*
 * Dagger member injector for ProductFragment: injectMembers takes an ICartModel from the provider
 * on each call and stores it in the fragment's package-visible cartModel field.
 */
package com.melranor.reference.fragments.goods;

import com.melranor.reference.models.ICartModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
  private final Provider<ICartModel> cartModelProvider;

  public ProductFragment_MembersInjector(Provider<ICartModel> cartModelProvider) {
    this.cartModelProvider = cartModelProvider;
  }

  public static MembersInjector<ProductFragment> create(Provider<ICartModel> cartModelProvider) {
    return new ProductFragment_MembersInjector(cartModelProvider);
  }

  @Override
  public void injectMembers(ProductFragment instance) {
    injectCartModel(instance, cartModelProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; it only assigns the field.
   */
  public static void injectCartModel(ProductFragment instance, ICartModel cartModel) {
    instance.cartModel = cartModel;
  }
}
