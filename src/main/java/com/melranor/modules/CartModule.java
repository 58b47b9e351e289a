/*
 * Dagger module for the cart. It builds one ICartModel from the ShoppingCart and ShopCache, and a
 * CartPresenterImp that combines that model with the Api and ShopDataStorage.
 */
package com.melranor.modules;

import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.new_api.Api;
import com.melranor.reference.models.CartModel;
import com.melranor.reference.models.ICartModel;
import com.melranor.reference.presenter.CartPresenterImp;
import com.melranor.reference.presenter.ICartPresenter;
import com.melranor.reference.utils.ShopDataStorage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CartModule {
    /**
     * Singleton scope gives every presenter the same model instance within the component, so they
     * all see one cart state.
     */
    @Provides
    @Singleton
    ICartModel providesICartModel(ShoppingCart cart, ShopCache shopCache) {
        return new CartModel(cart, shopCache);
    }

    // Unscoped: every cart screen gets its own presenter over the shared model.
    @Provides
    ICartPresenter provideCartPresenter(ICartModel model, Api api, ShopDataStorage storage) {
        return new CartPresenterImp(model, api, storage);
    }
}
