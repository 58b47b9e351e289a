/*
 * Dagger component that joins seven modules into one singleton-scoped graph. Each inject method
 * fills the @Inject fields of an object that Dagger does not construct, such as an activity,
 * fragment, view, adapter or receiver. Callers must invoke it themselves, as BannerView does in
 * its constructor through ReferenceApplication.
 */
package com.melranor.modules;

import com.melranor.config.BlockViewFactory;
import com.melranor.config.commonviews.BannerView;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.goods.PreCartFragment;
import com.melranor.reference.fragments.goods.ProductFragment;
import com.melranor.reference.push_logic.CampaignReceiver;
import com.melranor.reference.view.CartViewImpl;
import com.melranor.reference.views.WebImageView;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped providers are cached per Injector instance, so objects are only shared between
 * callers that use the same component.
 */
@Singleton
@Component(modules = {AppModule.class, NetModule.class, ConfigModule.class, ShopModule.class,
        AnaliticsModule.class, LocationModule.class, CartModule.class})
public interface Injector {
    void inject(ReferenceApplication referenceApplication);

    void inject(BannerView bannerView);

    void inject(MainDashboardActivity mainDashboardActivity);

    void inject(WebImageView webImageView);

    void inject(BlockViewFactory blockViewFactory);

    void inject(PhotoGalleryAdapter photoGalleryAdapter);

    void inject(CampaignReceiver campaignReceiver);

    void inject(CartViewImpl cartViewImpl);

    void inject(PreCartFragment preCartFragment);

    void inject(ProductFragment productFragment);
}
