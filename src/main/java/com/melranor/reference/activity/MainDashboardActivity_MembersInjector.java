/*
 * Injects an ImageUtil and a LocationProviderRX into a MainDashboardActivity's fields.
 * injectMembers takes the ImageUtil from its provider at once. It wraps the location provider in
 * DoubleCheck.lazy, so that provider is asked only when the activity first calls get on the Lazy,
 * and later calls return the same instance.
 */
package com.melranor.reference.activity;

import com.melranor.config.common.ImageUtil;
import com.melranor.reference.utils.LocationProviderRX;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainDashboardActivity_MembersInjector implements MembersInjector<MainDashboardActivity> {
  private final Provider<ImageUtil> utilProvider;
  private final Provider<LocationProviderRX> providerRxProvider;

  public MainDashboardActivity_MembersInjector(Provider<ImageUtil> utilProvider,
      Provider<LocationProviderRX> providerRxProvider) {
    this.utilProvider = utilProvider;
    this.providerRxProvider = providerRxProvider;
  }

  public static MembersInjector<MainDashboardActivity> create(Provider<ImageUtil> utilProvider,
      Provider<LocationProviderRX> providerRxProvider) {
    return new MainDashboardActivity_MembersInjector(utilProvider, providerRxProvider);
  }

  @Override
  public void injectMembers(MainDashboardActivity instance) {
    injectUtil(instance, utilProvider.get());
    injectProviderRx(instance, DoubleCheck.lazy(providerRxProvider));
  }

  /**
   * Each static setter writes straight to an activity field, so those fields must stay non-private
   * for this class in the same package to reach them.
   */
  public static void injectUtil(MainDashboardActivity instance, ImageUtil util) {
    instance.util = util;
  }

  public static void injectProviderRx(MainDashboardActivity instance,
      Lazy<LocationProviderRX> providerRx) {
    instance.providerRx = providerRx;
  }
}
