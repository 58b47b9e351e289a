/*
 * Supplies the networking values: a Gson with custom converters, one OkHttp client, an image
 * loader on that client, build and device details, the older shop API client and its executor, and
 * the newer Api. Data flows from Gson, the client and the configuration into ApplicationInfo, then
 * into ShopApiInterface, and from there into ShopApiExecutor. The class keeps no state. Every
 * method is marked @Singleton, and the single instance per injector comes from the caching wrapper
 * around each factory.
 */
package com.melranor.modules;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.api.ShopApiExecutor;
import com.melranor.client.api.ShopApiInterface;
import com.melranor.client.api.networking.ApiExecutor;
import com.melranor.config.block_models.BlockModel;
import com.melranor.config.common.ImageUtil;
import com.melranor.config.converters.BlockConverter;
import com.melranor.config.converters.LeftMenuItemConverter;
import com.melranor.config.prototype.IConfiguration;
import com.melranor.config.prototype_models.LeftMenuItem;
import com.melranor.new_api.Api;
import com.melranor.new_api.converters.FieldDeserializer;
import com.melranor.new_api.models.feedback.Field;
import com.melranor.reference.utils.PersistenceState;
import com.melranor.reference.utils.storage.AppIdProvider;
import com.melranor7871.app.R;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class NetModule {
    @Singleton
    @Provides
    Gson provideGson() {
        // Any parse through this Gson of BlockModel, LeftMenuItem or Field goes through the
        // registered converter for that type rather than Gson's default handling.
        return new GsonBuilder().registerTypeAdapter(BlockModel.class, new BlockConverter())
                .registerTypeAdapter(LeftMenuItem.class, new LeftMenuItemConverter())
                .registerTypeAdapter(Field.class, FieldDeserializer.getInstance.get())
                .create();
    }

    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Stetho is added as a network interceptor, so it sees each request as actually sent over
        // the network.
        okHttpClient.networkInterceptors()
                .add(new StethoInterceptor());
        // Only the connect timeout is set, to 25 seconds; the other timeouts keep the client's
        // defaults.
        okHttpClient.setConnectTimeout(25, TimeUnit.SECONDS);
        return okHttpClient;
    }

    @Singleton
    @Provides
    ImageUtil provideImageUtil(Application application, OkHttpClient okHttpClient) {
        return new ImageUtil(application, okHttpClient);
    }

    @Singleton
    @Provides
    ApplicationInfo provideInfo(Application application, IConfiguration configuration) {
        String appId;
        String appVersion;
        String packageName;
        int code;
        String platformName;
        String viewId;
        String buildId;
        String installationId;

        packageName = application.getPackageName();
        // The version name and code come from the installed package. If the lookup fails, the name
        // becomes empty and the code falls back to 5, so construction still succeeds.
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
            code = 5;
            e.printStackTrace();
        }
        // A missing app id becomes null rather than an error.
        appId = AppIdProvider.getAppId(application).orElse(null);
        platformName = "android";

        //TODO возможно придется убрать
        viewId = "YOUR_VIEW_ID";

        // The installation and device ids passed below are read from this state object.
        PersistenceState state = new PersistenceState(application);

        buildId = configuration.getStaticData()
                .melranorBuildId();

        installationId = state.getInstallationId();

        // The version code is passed as text; for example, versionCode 42 becomes "42".
        return new ApplicationInfo(appVersion, appId, buildId, String.valueOf(code), platformName, "1.13",
                viewId, installationId, state.getDeviceId(), false);
    }

    @Singleton
    @Provides
    ShopApiInterface provideOldApiInterface(Application application, ApplicationInfo info, IConfiguration configuration,
                                            OkHttpClient okHttpClient) {
        // The base URL and custom URLs come from the static configuration. The version, build id,
        // platform and app id are read from the ApplicationInfo built above, so the old API client
        // and ApplicationInfo hold the same values.
        return new ShopApiInterface(false, configuration.getStaticData()
                .melranorApiUrl(), configuration.getStaticData()
                .customURLs(), info.appVersion, info.buildId, info.platformName, info.appId, okHttpClient, CabinetApi
                .getInstance());
    }

    @Singleton
    @Provides
    ShopApiExecutor providesOldApiExecutor(Application application, ShopApiInterface apiInterface, Gson gson) {
        // Both error messages are resolved from resources when the executor is built and passed in
        // as plain strings, alongside an ApiExecutor over the old interface.
        return new ShopApiExecutor(application.getString(R.string.error), application.getString(R.string.network_error), new ApiExecutor(apiInterface), gson);
    }

    @Singleton
    @Provides
    Api providesAPI() {
        // Returns Api's own static instance, so this binding shares it with any code that calls
        // Api.getInstance() directly.
        return Api.getInstance();
    }
}
