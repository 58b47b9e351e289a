/*
 * Builds the app's object graph once and hands its parts to Android components that are created by
 * the system rather than through a constructor. Builder collects the module instances, requiring
 * an AppModule and defaulting the rest, and the private constructor runs initialize. initialize
 * wraps each module factory in a DoubleCheck provider, so each provider field builds its value on
 * the first get() and returns that same instance afterwards. Each public inject overload forwards
 * to a private helper that reads from these providers and writes the values into the target
 * through its MembersInjector. The cart presenter is the exception: a new one is built on every
 * request.
 */
package com.melranor.modules;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopApiInterface;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.config.BlockViewFactory;
import com.melranor.config.BlockViewFactory_MembersInjector;
import com.melranor.config.common.ImageUtil;
import com.melranor.config.commonviews.BannerView;
import com.melranor.config.commonviews.BannerView_MembersInjector;
import com.melranor.config.prototype.IConfiguration;
import com.melranor.new_api.Api;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.ReferenceApplication_MembersInjector;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.activity.MainDashboardActivity_MembersInjector;
import com.melranor.reference.fragments.goods.PreCartFragment;
import com.melranor.reference.fragments.goods.PreCartFragment_MembersInjector;
import com.melranor.reference.fragments.goods.ProductFragment;
import com.melranor.reference.fragments.goods.ProductFragment_MembersInjector;
import com.melranor.reference.models.DataFormatter;
import com.melranor.reference.models.ICartModel;
import com.melranor.reference.presenter.ICartPresenter;
import com.melranor.reference.push_logic.CampaignReceiver;
import com.melranor.reference.push_logic.CampaignReceiver_MembersInjector;
import com.melranor.reference.utils.LocationProviderRX;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.view.CartViewImpl;
import com.melranor.reference.view.CartViewImpl_MembersInjector;
import com.melranor.reference.views.WebImageView;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter_MembersInjector;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInjector implements Injector {
    /**
     * Needed because the cart presenter has no provider field: getICartPresenter calls this module
     * directly each time. It is assigned inside initialize from the builder.
     */
    private CartModule cartModule;
    /**
     * Each provider field below holds a DoubleCheck wrapper around a module factory, so the first
     * get() builds the value and later calls return it for the life of this injector.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<Application> providesApplicationProvider;
    private Provider<IConfiguration> providesConfigProvider;
    private Provider<ApplicationInfo> provideInfoProvider;
    private Provider<ShopApiInterface> provideOldApiInterfaceProvider;
    private Provider<ShopApiExecutor> providesOldApiExecutorProvider;
    private Provider<Api> providesAPIProvider;
    private Provider<ShopCache> providesCacheProvider;
    private Provider<ShoppingCart> provideCartProvider;
    private Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;
    private Provider<ImageUtil> provideImageUtilProvider;
    private Provider<LocationProviderRX> provideRxProvider;
    private Provider<SharedPreferences> providesDefauldSharedPreferenceProvider;
    private Provider<ICartModel> providesICartModelProvider;
    private Provider<ShopDataStorage> providesShopDataStorageProvider;
    private Provider<DataFormatter> providesDataFormatterProvider;

    /**
     * Reachable only through Builder.build(), which makes sure every module field is non-null
     * before initialize reads them.
     */
    private DaggerInjector(Builder builder) {
        initialize(builder);
    }

    /**
     * The caller must set an AppModule before calling build(); the other modules get defaults.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Not cached. Each call asks cartModule for a new presenter, so two CartViewImpl injections
     * get two presenters that still share the same cart model, Api and ShopDataStorage instances.
     * A null from the module throws here with the message shown.
     */
    private ICartPresenter getICartPresenter() {
        return Preconditions.checkNotNull(
                cartModule.provideCartPresenter(providesICartModelProvider.get(), providesAPIProvider.get(), providesShopDataStorageProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Order matters: each factory receives the provider fields it depends on as arguments, so
     * those fields must already be assigned. Moving the config line above the application and Gson
     * lines, for example, would hand the factory null providers and fail on the first get().
     * Nothing is built here; every value waits for its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule));
        this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
        this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
        // Start of a dependency chain. Config needs the application and Gson, info needs config,
        // the old API interface needs all of these plus the OkHttp client, and the executor and
        // then the cache sit on top.
        this.providesConfigProvider = DoubleCheck.provider(ConfigModule_ProvidesConfigFactory.create(builder.configModule, providesApplicationProvider, provideGsonProvider));
        this.provideInfoProvider = DoubleCheck.provider(NetModule_ProvideInfoFactory.create(builder.netModule, providesApplicationProvider, providesConfigProvider));
        this.provideOldApiInterfaceProvider = DoubleCheck.provider(NetModule_ProvideOldApiInterfaceFactory.create(builder.netModule, providesApplicationProvider, provideInfoProvider, providesConfigProvider, provideOkHttpClientProvider));
        this.providesOldApiExecutorProvider = DoubleCheck.provider(NetModule_ProvidesOldApiExecutorFactory.create(builder.netModule, providesApplicationProvider, provideOldApiInterfaceProvider, provideGsonProvider));
        this.providesAPIProvider = DoubleCheck.provider(NetModule_ProvidesAPIFactory.create(builder.netModule));
        // The cache is built from both API layers, the old executor and the newer Api, so asking
        // for it builds the whole network chain.
        this.providesCacheProvider = DoubleCheck.provider(ShopModule_ProvidesCacheFactory.create(builder.shopModule, providesOldApiExecutorProvider, providesAPIProvider));
        this.provideCartProvider = DoubleCheck.provider(ShopModule_ProvideCartFactory.create(builder.shopModule, providesApplicationProvider));
        this.uncaughtExceptionHandlerProvider = DoubleCheck.provider(AnaliticsModule_UncaughtExceptionHandlerFactory.create(builder.analiticsModule, providesApplicationProvider));
        this.provideImageUtilProvider = DoubleCheck.provider(NetModule_ProvideImageUtilFactory.create(builder.netModule, providesApplicationProvider, provideOkHttpClientProvider));
        this.provideRxProvider = DoubleCheck.provider(LocationModule_ProvideRxProviderFactory.create(builder.locationModule, providesApplicationProvider));
        this.providesDefauldSharedPreferenceProvider = DoubleCheck.provider(AppModule_ProvidesDefauldSharedPreferenceFactory.create(builder.appModule));
        // A single cart model over the cart and the cache. The presenter for CartViewImpl and both
        // goods fragments receive this same instance.
        this.providesICartModelProvider = DoubleCheck.provider(CartModule_ProvidesICartModelFactory.create(builder.cartModule, provideCartProvider, providesCacheProvider));
        this.providesShopDataStorageProvider = DoubleCheck.provider(AppModule_ProvidesShopDataStorageFactory.create(builder.appModule));
        // Stored for getICartPresenter, since the presenter has no provider of its own.
        this.cartModule = builder.cartModule;
        this.providesDataFormatterProvider = DoubleCheck.provider(ConfigModule_ProvidesDataFormatterFactory.create(builder.configModule));
    }

    @Override
    public void inject(ReferenceApplication referenceApplication) {
        injectReferenceApplication(referenceApplication);
    }

    @Override
    public void inject(BannerView bannerView) {
        injectBannerView(bannerView);
    }

    @Override
    public void inject(MainDashboardActivity mainDashboardActivity) {
        injectMainDashboardActivity(mainDashboardActivity);
    }

    @Override
    public void inject(WebImageView webImageView) {
    }

    @Override
    public void inject(BlockViewFactory blockViewFactory) {
        injectBlockViewFactory(blockViewFactory);
    }

    @Override
    public void inject(PhotoGalleryAdapter photoGalleryAdapter) {
        injectPhotoGalleryAdapter(photoGalleryAdapter);
    }

    @Override
    public void inject(CampaignReceiver campaignReceiver) {
        injectCampaignReceiver(campaignReceiver);
    }

    @Override
    public void inject(CartViewImpl cartViewImpl) {
        injectCartViewImpl(cartViewImpl);
    }

    @Override
    public void inject(PreCartFragment preCartFragment) {
        injectPreCartFragment(preCartFragment);
    }

    @Override
    public void inject(ProductFragment productFragment) {
        injectProductFragment(productFragment);
    }

    /**
     * Each get() here forces its value, and all its dependencies, to be built now. So injecting
     * the application builds the chain from OkHttp through config, info, the old API, the
     * executor, the cache and the cart. The exception handler is the only value passed as a Lazy,
     * so it is created only when the application first calls get() on it.
     */
    private ReferenceApplication injectReferenceApplication(ReferenceApplication instance) {
        ReferenceApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        ReferenceApplication_MembersInjector.injectGson(instance, provideGsonProvider.get());
        ReferenceApplication_MembersInjector.injectConfig(instance, providesConfigProvider.get());
        ReferenceApplication_MembersInjector.injectShopApiInterface(instance, provideOldApiInterfaceProvider.get());
        ReferenceApplication_MembersInjector.injectExecutor(instance, providesOldApiExecutorProvider.get());
        ReferenceApplication_MembersInjector.injectShopCache(instance, providesCacheProvider.get());
        ReferenceApplication_MembersInjector.injectCart(instance, provideCartProvider.get());
        ReferenceApplication_MembersInjector.injectInfo(instance, provideInfoProvider.get());
        ReferenceApplication_MembersInjector.injectHandler(instance, DoubleCheck.lazy(uncaughtExceptionHandlerProvider));
        return instance;
    }

    /**
     * Banner views, the dashboard, the block factory and the photo adapter all receive the one
     * ImageUtil, which is itself built on the shared OkHttp client.
     */
    private BannerView injectBannerView(BannerView instance) {
        BannerView_MembersInjector.injectUtil(instance, provideImageUtilProvider.get());
        return instance;
    }

    private MainDashboardActivity injectMainDashboardActivity(MainDashboardActivity instance) {
        MainDashboardActivity_MembersInjector.injectUtil(instance, provideImageUtilProvider.get());
        // Passed as a Lazy, so injecting the activity does not create the location provider; it is
        // created when the activity first calls get(), and then cached.
        MainDashboardActivity_MembersInjector.injectProviderRx(instance, DoubleCheck.lazy(provideRxProvider));
        return instance;
    }

    private BlockViewFactory injectBlockViewFactory(BlockViewFactory instance) {
        BlockViewFactory_MembersInjector.injectImageUtil(instance, provideImageUtilProvider.get());
        return instance;
    }

    private PhotoGalleryAdapter injectPhotoGalleryAdapter(PhotoGalleryAdapter instance) {
        PhotoGalleryAdapter_MembersInjector.injectUtil(instance, provideImageUtilProvider.get());
        return instance;
    }

    private CampaignReceiver injectCampaignReceiver(CampaignReceiver instance) {
        // Passed as a Lazy, so the preferences are fetched only when the receiver first reads
        // them.
        CampaignReceiver_MembersInjector.injectSharedPreferencesLazy(instance, DoubleCheck.lazy(providesDefauldSharedPreferenceProvider));
        return instance;
    }

    private CartViewImpl injectCartViewImpl(CartViewImpl instance) {
        // The presenter comes from getICartPresenter, so each injected cart view gets its own
        // presenter over the shared cart model.
        CartViewImpl_MembersInjector.injectPresenter(instance, getICartPresenter());
        CartViewImpl_MembersInjector.injectFormatter(instance, providesDataFormatterProvider.get());
        return instance;
    }

    private PreCartFragment injectPreCartFragment(PreCartFragment instance) {
        // This fragment receives the shared cart model directly, not a presenter, so its changes
        // are seen by every other holder of that model.
        PreCartFragment_MembersInjector.injectCartModule(instance, providesICartModelProvider.get());
        PreCartFragment_MembersInjector.injectFormatter(instance, providesDataFormatterProvider.get());
        return instance;
    }

    private ProductFragment injectProductFragment(ProductFragment instance) {
        // The same cart model instance that PreCartFragment and the cart presenters use.
        ProductFragment_MembersInjector.injectCartModel(instance, providesICartModelProvider.get());
        return instance;
    }

    /**
     * Holds module instances until build(). Each setter rejects null through checkNotNull and
     * returns the builder for chaining, and calling a setter again replaces the earlier module.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetModule netModule;
        private ConfigModule configModule;
        private ShopModule shopModule;
        private AnaliticsModule analiticsModule;
        private LocationModule locationModule;
        private CartModule cartModule;

        private Builder() {
        }

        /**
         * Only AppModule has no default. If it is unset, build() throws IllegalStateException
         * naming the class; each other unset module is filled with a new instance, which stays on
         * the builder. Every call returns a new injector with its own cached values; for example,
         * building twice yields two distinct OkHttp clients.
         */
        public Injector build() {
            if (this.netModule == null) {
                this.netModule = new NetModule();
            }
            if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (this.configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (this.shopModule == null) {
                this.shopModule = new ShopModule();
            }
            if (this.analiticsModule == null) {
                this.analiticsModule = new AnaliticsModule();
            }
            if (this.locationModule == null) {
                this.locationModule = new LocationModule();
            }
            if (this.cartModule == null) {
                this.cartModule = new CartModule();
            }
            return new DaggerInjector(this);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder netModule(NetModule netModule) {
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        public Builder configModule(ConfigModule configModule) {
            this.configModule = Preconditions.checkNotNull(configModule);
            return this;
        }

        public Builder shopModule(ShopModule shopModule) {
            this.shopModule = Preconditions.checkNotNull(shopModule);
            return this;
        }

        public Builder analiticsModule(AnaliticsModule analiticsModule) {
            this.analiticsModule = Preconditions.checkNotNull(analiticsModule);
            return this;
        }

        public Builder locationModule(LocationModule locationModule) {
            this.locationModule = Preconditions.checkNotNull(locationModule);
            return this;
        }

        public Builder cartModule(CartModule cartModule) {
            this.cartModule = Preconditions.checkNotNull(cartModule);
            return this;
        }
    }
}
