/*
 * Builds the shop cache and the shopping cart; @Singleton means each is made once per component
 * and shared by every injection site in it.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.new_api.Api;
import com.melranor.reference.utils.ShopDataStorage;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ShopModule {
    @Provides
    @Singleton
    ShopCache providesCache(ShopApiExecutor shopApiExecutor, Api api) {
        // The region id is passed as a method reference, so ShopCache reads it from
        // ShopDataStorage whenever it calls it, not once here.
        return new ShopCache(shopApiExecutor, ShopDataStorage::getRegionId, api);
    }

    @Provides
    @Singleton
    ShoppingCart provideCart(Application context) {
        return new ShoppingCart(context);
    }
}
