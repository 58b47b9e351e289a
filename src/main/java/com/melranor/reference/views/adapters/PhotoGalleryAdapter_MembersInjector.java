/*
 * Sets the util field of a PhotoGalleryAdapter: injectMembers asks the provider for an ImageUtil
 * on each call and passes it to injectUtil, which callers can also use directly with an instance
 * they already hold.
 */
package com.melranor.reference.views.adapters;

import com.melranor.config.common.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoGalleryAdapter_MembersInjector implements MembersInjector<PhotoGalleryAdapter> {
  private final Provider<ImageUtil> utilProvider;

  public PhotoGalleryAdapter_MembersInjector(Provider<ImageUtil> utilProvider) {
    this.utilProvider = utilProvider;
  }

  public static MembersInjector<PhotoGalleryAdapter> create(Provider<ImageUtil> utilProvider) {
    return new PhotoGalleryAdapter_MembersInjector(utilProvider);
  }

  @Override
  public void injectMembers(PhotoGalleryAdapter instance) {
    injectUtil(instance, utilProvider.get());
  }

  public static void injectUtil(PhotoGalleryAdapter instance, ImageUtil util) {
    // The field is written directly, so it must stay visible to this package.
    instance.util = util;
  }
}
