/*
 * Dagger module for app-wide singletons: the Application passed to its constructor, that
 * Application's default SharedPreferences, and the object returned by
 * ShopDataStorage.getInstance().
 */
package com.melranor.modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melranor.reference.utils.ShopDataStorage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    /**
     * Must be supplied when the component is built, since Dagger cannot create an Application
     * itself.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return application;
    }

    @Provides
    @Singleton
    SharedPreferences providesDefauldSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    ShopDataStorage providesShopDataStorage() {
        return ShopDataStorage.getInstance();
    }
}
