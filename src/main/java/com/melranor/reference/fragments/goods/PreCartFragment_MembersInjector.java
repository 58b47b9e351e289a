/*
 * Dagger members injector for PreCartFragment. injectMembers fetches an ICartModel and a
 * DataFormatter from the two providers and writes them into the fragment's cartModule and
 * formatter fields. The static inject methods let a caller set a single field directly from a
 * value it already holds.
 */
package com.melranor.reference.fragments.goods;

import com.melranor.reference.models.DataFormatter;
import com.melranor.reference.models.ICartModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreCartFragment_MembersInjector implements MembersInjector<PreCartFragment> {
  private final Provider<ICartModel> cartModuleProvider;

  private final Provider<DataFormatter> formatterProvider;

  public PreCartFragment_MembersInjector(
      Provider<ICartModel> cartModuleProvider, Provider<DataFormatter> formatterProvider) {
    this.cartModuleProvider = cartModuleProvider;
    this.formatterProvider = formatterProvider;
  }

  public static MembersInjector<PreCartFragment> create(
      Provider<ICartModel> cartModuleProvider, Provider<DataFormatter> formatterProvider) {
    return new PreCartFragment_MembersInjector(cartModuleProvider, formatterProvider);
  }

  @Override
  public void injectMembers(PreCartFragment instance) {
    // get() is called on each provider every time injection runs, so whether instances are shared
    // depends on how each provider is scoped.
    injectCartModule(instance, cartModuleProvider.get());
    injectFormatter(instance, formatterProvider.get());
  }

  public static void injectCartModule(PreCartFragment instance, ICartModel cartModule) {
    instance.cartModule = cartModule;
  }

  public static void injectFormatter(PreCartFragment instance, DataFormatter formatter) {
    instance.formatter = formatter;
  }
}
