/*
 * Builds an ICartPresenter for Dagger. It resolves three dependencies from their providers (the
 * cart model, the API client and shop data storage) and passes them to CartModule. The providers
 * are asked in the order model, api, storage on every get() call, so each call gets whatever those
 * providers return at that moment. create() just wraps the constructor, and the static proxy calls
 * the module with arguments the caller has already resolved.
 */
package com.melranor.modules;

import com.melranor.new_api.Api;
import com.melranor.reference.models.ICartModel;
import com.melranor.reference.presenter.ICartPresenter;
import com.melranor.reference.utils.ShopDataStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartModule_ProvideCartPresenterFactory implements Factory<ICartPresenter> {
    /**
     * Providers are held instead of values, so dependencies are looked up when get() runs, not
     * when the factory is built.
     */
    private final CartModule module;
    private final Provider<ICartModel> modelProvider;
    private final Provider<Api> apiProvider;
    private final Provider<ShopDataStorage> shopDataStorageProvider;

    public CartModule_ProvideCartPresenterFactory(CartModule module,
                                                  Provider<ICartModel> modelProvider,
                                                  Provider<Api> apiProvider,
                                                  Provider<ShopDataStorage> shopDataStorageProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.apiProvider = apiProvider;
        this.shopDataStorageProvider = shopDataStorageProvider;
    }

    @Override
    public ICartPresenter get() {
        // The argument order must match provideCartPresenter(ICartModel, Api, ShopDataStorage). A
        // null result throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideCartPresenter(modelProvider.get(), apiProvider.get(), shopDataStorageProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that only calls the constructor.
     */
    public static Factory<ICartPresenter> create(CartModule module,
                                                 Provider<ICartModel> modelProvider,
                                                 Provider<Api> apiProvider,
                                                 Provider<ShopDataStorage> shopDataStorageProvider) {
        return new CartModule_ProvideCartPresenterFactory(module, modelProvider, apiProvider, shopDataStorageProvider);
    }

    /**
     * Proxies {@link CartModule#provideCartPresenter(ICartModel, Api, ShopDataStorage)}.
     */
    public static ICartPresenter proxyProvideCartPresenter(CartModule instance,
                                                           ICartModel model,
                                                           Api api,
                                                           ShopDataStorage shopDataStorage) {
        // Uses the instances the caller supplies and does no null check on the result.
        return instance.provideCartPresenter(model, api, shopDataStorage);
    }
}
