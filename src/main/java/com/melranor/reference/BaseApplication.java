/*
 * Application base that builds the Dagger injector once per process in onCreate and hands it out
 * through getInjector.
 */
package com.melranor.reference;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.melranor.modules.AnaliticsModule;
import com.melranor.modules.AppModule;
import com.melranor.modules.CartModule;
import com.melranor.modules.DaggerInjector;
import com.melranor.modules.Injector;
import com.melranor.modules.LocationModule;
import com.melranor.modules.NetModule;
import com.melranor.modules.ShopModule;
import com.melranor.reference.utils.RateDialogUtils;

/**
 * Entry class.
 */
public abstract class BaseApplication extends MultiDexApplication {
    private Injector injector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs MultiDex so classes from secondary dex files can be loaded.
        MultiDex.install(this);
        // Lets AppCompat load vector drawables from resources on platforms without native support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The injector must exist before any component calls getInjector, so it is built here
        // before anything else uses the app.
        injector = DaggerInjector.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule())
                .shopModule(new ShopModule())
                .analiticsModule(new AnaliticsModule())
                .locationModule(new LocationModule())
                .cartModule(new CartModule())
                .build();
        // Counts one more app start for each process creation.
        RateDialogUtils.updateAppStartCount(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public Injector getInjector() {
        return injector;
    }
}
