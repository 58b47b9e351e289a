/*
 * Dagger members injector for BannerView: each injectMembers call takes an ImageUtil from the
 * provider and writes it into the view's util field.
 */
package com.melranor.config.commonviews;

import com.melranor.config.common.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannerView_MembersInjector implements MembersInjector<BannerView> {
  private final Provider<ImageUtil> utilProvider;

  public BannerView_MembersInjector(Provider<ImageUtil> utilProvider) {
    this.utilProvider = utilProvider;
  }

  public static MembersInjector<BannerView> create(Provider<ImageUtil> utilProvider) {
    return new BannerView_MembersInjector(utilProvider);
  }

  @Override
  public void injectMembers(BannerView instance) {
    injectUtil(instance, utilProvider.get());
  }

  /**
   * Assigns the field directly, which works because util is package-private and this class shares
   * its package.
   */
  public static void injectUtil(BannerView instance, ImageUtil util) {
    instance.util = util;
  }
}
