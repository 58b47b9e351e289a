/*
 * Fills the cart fragment's two injected fields from providers. injectMembers draws one presenter
 * and one formatter on each call and writes them straight into the fields, which is why those
 * fields are not private. The static inject methods set a single field from a value that is
 * already at hand, without using a provider.
 */
package com.melranor.reference.view;

import com.melranor.reference.models.DataFormatter;
import com.melranor.reference.presenter.ICartPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartViewImpl_MembersInjector implements MembersInjector<CartViewImpl> {
  private final Provider<ICartPresenter> presenterProvider;

  private final Provider<DataFormatter> formatterProvider;

  public CartViewImpl_MembersInjector(
      Provider<ICartPresenter> presenterProvider, Provider<DataFormatter> formatterProvider) {
    this.presenterProvider = presenterProvider;
    this.formatterProvider = formatterProvider;
  }

  public static MembersInjector<CartViewImpl> create(
      Provider<ICartPresenter> presenterProvider, Provider<DataFormatter> formatterProvider) {
    return new CartViewImpl_MembersInjector(presenterProvider, formatterProvider);
  }

  @Override
  public void injectMembers(CartViewImpl instance) {
    // Each call asks the provider again; whether the same instance comes back depends on how the
    // binding is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectFormatter(instance, formatterProvider.get());
  }

  public static void injectPresenter(CartViewImpl instance, ICartPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFormatter(CartViewImpl instance, DataFormatter formatter) {
    instance.formatter = formatter;
  }
}
