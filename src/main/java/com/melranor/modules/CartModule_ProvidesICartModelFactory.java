/*
 * Creates the ICartModel for Dagger by getting a ShoppingCart and a ShopCache from providers and
 * passing them to CartModule.providesICartModel. Both are looked up inside get(), cart first and
 * then cache, so each call runs the module method again with whatever those providers return.
 */
package com.melranor.modules;

import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.reference.models.ICartModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartModule_ProvidesICartModelFactory implements Factory<ICartModel> {
    private final CartModule module;
    /**
     * Only the providers are stored; the cart and the cache are looked up on each get().
     */
    private final Provider<ShoppingCart> cartProvider;
    private final Provider<ShopCache> shopCacheProvider;

    public CartModule_ProvidesICartModelFactory(
            CartModule module, Provider<ShoppingCart> cartProvider, Provider<ShopCache> shopCacheProvider) {
        this.module = module;
        this.cartProvider = cartProvider;
        this.shopCacheProvider = shopCacheProvider;
    }

    @Override
    public ICartModel get() {
        // A null model from the module throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providesICartModel(cartProvider.get(), shopCacheProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ICartModel> create(
            CartModule module, Provider<ShoppingCart> cartProvider, Provider<ShopCache> shopCacheProvider) {
        return new CartModule_ProvidesICartModelFactory(module, cartProvider, shopCacheProvider);
    }

    /**
     * Proxies {@link CartModule#providesICartModel(ShoppingCart, ShopCache)}.
     */
    public static ICartModel proxyProvidesICartModel(CartModule instance, ShoppingCart cart, ShopCache shopCache) {
        // Direct call with the given instances and no null check.
        return instance.providesICartModel(cart, shopCache);
    }
}
