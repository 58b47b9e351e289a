/*
 * Implements Dagger's MembersInjector for BlockViewFactory. It fills the imageUtil field with a
 * value taken from the Provider it was built with. The static helper also lets the field be set
 * directly without a provider.
 */
package com.melranor.config;

import com.melranor.config.common.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockViewFactory_MembersInjector implements MembersInjector<BlockViewFactory> {
  private final Provider<ImageUtil> imageUtilProvider;

  public BlockViewFactory_MembersInjector(Provider<ImageUtil> imageUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
  }

  public static MembersInjector<BlockViewFactory> create(Provider<ImageUtil> imageUtilProvider) {
    return new BlockViewFactory_MembersInjector(imageUtilProvider);
  }

  @Override
  public void injectMembers(BlockViewFactory instance) {
    // The provider is queried on every injection, so its scoping decides whether instances share
    // one ImageUtil.
    injectImageUtil(instance, imageUtilProvider.get());
  }

  public static void injectImageUtil(BlockViewFactory instance, ImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }
}
