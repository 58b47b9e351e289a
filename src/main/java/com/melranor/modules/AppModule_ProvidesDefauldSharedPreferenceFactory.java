/*
 * Adapts AppModule's SharedPreferences provider method to Dagger's Factory interface. The method
 * takes no inputs, so get() just delegates to the stored module. Nothing is cached here, so each
 * get() call runs the module method again.
 */
package com.melranor.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesDefauldSharedPreferenceFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    public AppModule_ProvidesDefauldSharedPreferenceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // Rejects a null SharedPreferences by throwing NullPointerException with this message.
        return Preconditions.checkNotNull(module.providesDefauldSharedPreference(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AppModule module) {
        return new AppModule_ProvidesDefauldSharedPreferenceFactory(module);
    }

    /**
     * Proxies {@link AppModule#providesDefauldSharedPreference()}.
     */
    public static SharedPreferences proxyProvidesDefauldSharedPreference(AppModule instance) {
        // Delegates without the null check.
        return instance.providesDefauldSharedPreference();
    }
}
