package com.melranor.reference.fragments.goods;

import com.melranor.reference.models.ICartModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreCartFragment_MembersInjector implements MembersInjector<PreCartFragment> {
  private final Provider<ICartModel> cartModuleProvider;

  public PreCartFragment_MembersInjector(Provider<ICartModel> cartModuleProvider) {
    this.cartModuleProvider = cartModuleProvider;
  }

  public static MembersInjector<PreCartFragment> create(Provider<ICartModel> cartModuleProvider) {
    return new PreCartFragment_MembersInjector(cartModuleProvider);
  }

  /**
   * Each injection asks the provider again, so whether instances are shared depends on how
   * ICartModel is bound.
   */
  @Override
  public void injectMembers(PreCartFragment instance) {
    injectCartModule(instance, cartModuleProvider.get());
  }

  /**
   * Static so the field can be set without a provider.
   */
  public static void injectCartModule(PreCartFragment instance, ICartModel cartModule) {
    instance.cartModule = cartModule;
  }
}
