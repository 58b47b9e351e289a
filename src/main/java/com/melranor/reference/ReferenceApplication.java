/*
 * The Application object. Once Dagger injects it, it installs the app-wide uncaught exception
 * handler and starts CabinetApi. CabinetApi gets the profile access token through ShopDataStorage
 * and its URLs from the configuration. The Application also owns the process's single Cicerone
 * router and navigator holder. Through a static instance set first in onCreate, it hands out the
 * injected cart, cache, executor and app info.
 */
package com.melranor.reference;

import android.preference.PreferenceManager;
import android.webkit.WebChromeClient;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.melranor.cabinet_api.AccessTokenHolder;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.CabinetUrlsHolder;
import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopApiInterface;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShoppingCart;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.config.prototype.IConfiguration;
import com.melranor.config.prototype_models.ApplicationDataModel;
import com.melranor.new_api.models.Region;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.storage.AppIdProvider;
import com.squareup.okhttp.OkHttpClient;

import dagger.Lazy;

import javax.inject.Inject;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public class ReferenceApplication extends BaseApplication {
    /**
     * Null until onCreate runs, so getInstance returns null if called before the Application is
     * created.
     */
    private static ReferenceApplication instance;

    @Inject OkHttpClient okHttpClient;
    @Inject Gson gson;
    @Inject IConfiguration config;
    @Inject ShopApiInterface shopApiInterface;
    @Inject ShopApiExecutor executor;
    @Inject ShopCache shopCache;
    @Inject ShoppingCart cart;
    @Inject ApplicationInfo info;
    @Inject Lazy<Thread.UncaughtExceptionHandler> handler;

    /**
     * One client for every description web view.
     */
    public WebChromeClient client = new WebChromeClient();

    /**
     * Screens send commands through getRouter, and whichever navigator is set in
     * getNavigatorHolder carries them out.
     */
    private final Cicerone<Router> cicerone = Cicerone.create();

    public static ReferenceApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so anything BaseApplication.onCreate calls can already
        // reach getInstance.
        instance = this;
        super.onCreate();
        // Injection has to come before the lines below, which read handler, config and
        // okHttpClient.
        getInjector().inject(this);
        // handler is a Lazy, so the handler object is built only here by get(), after injection.
        Thread.setDefaultUncaughtExceptionHandler(handler.get());
        // Optional.get() throws if the configuration has no profile API section, so startup needs
        // that section.
        ApplicationDataModel.ProfileApiStrings urls = config.getApplicationData().getProfileApi().get();
        // If AppIdProvider has no app id, null is passed in its place.
        CabinetApi.init(okHttpClient, AppIdProvider.getAppId(this).orElse(null), "android",
                config.getApplicationData().getLocale(), false,
                new AccessTokenHolder() {
                    @Override
                    public String getAccessToken() {
                        return ShopDataStorage.getInstance().getProfileAccessToken();
                    }

                    @Override
                    public void setAccessToken(String token) {
                        ShopDataStorage.getInstance().setProfileAccessToken(token);
                    }

                    @Override
                    public void clearAccessToken() {
                        // Clearing the token means saving null as the token.
                        ShopDataStorage.getInstance().setProfileAccessToken(null);
                    }
                },
                new CabinetUrlsHolder() {
                    @Override
                    public String getBaseUrl() {
                        return urls.baseUrl;
                    }

                    @Override
                    public String getAuthorizationUrl() {
                        return urls.loginUrl;
                    }

                    @Override
                    public String getRegistrationUrl() {
                        return urls.registrationUrl;
                    }

                    @Override
                    public String getOrdersUrl() {
                        return urls.getOrders;
                    }

                    @Override
                    public String getLogOutUrl() {
                        return urls.logout;
                    }

                    @Override
                    public String getProfileUrl() {
                        return urls.profileUrl;
                    }

                    @Override
                    public String getResetPasswordUrl() {
                        return urls.resetPasswordUrl;
                    }

                    @Override
                    public String getRegFieldsUrl() {
                        return urls.getRegistrationFields;
                    }

                    @Override
                    public String getResetPasswordFieldsUrl() {
                        return urls.getResetPasswordFieldsUrl;
                    }
                });
    }

    public Router getRouter() {
        return cicerone.getRouter();
    }

    public NavigatorHolder getNavigatorHolder() {
        return cicerone.getNavigatorHolder();
    }

    /**
     * Empty until a region has been saved in ShopDataStorage.
     */
    public Optional<Region> getRegion() {
        return ShopDataStorage.getInstance().getCurrentRegion();
    }

    /**
     * Null until a push token has been saved.
     */
    public String getPushToken() {
        // Reads the default SharedPreferences under the key "pushToken".
        return PreferenceManager.getDefaultSharedPreferences(this).getString("pushToken", null);
    }

    public ShopDataStorage getShopData() {
        // The same object as ShopDataStorage.getInstance(), offered for callers that hold the
        // application.
        return ShopDataStorage.getInstance();
    }

    public ApplicationInfo getAppInfo() {
        return info;
    }

    public ShoppingCart getCart() {
        return cart;
    }

    public ShopCache getShopCache() {
        return shopCache;
    }

    public ShopApiExecutor getExecutor() {
        return executor;
    }

    /**
     * The order is placed: the cart starts empty again.
     */
    public void onSuccessOrder(SuccessOrderData order) {
        cart.clear();
    }
}
