/*
 * Dagger module that binds LocationProviderRX to one LocationProviderImp built from the
 * Application and shared within the component.
 */
package com.melranor.modules;

import android.app.Application;

import com.melranor.reference.utils.LocationProviderImp;
import com.melranor.reference.utils.LocationProviderRX;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LocationModule {
    @Provides
    @Singleton
    LocationProviderRX provideRxProvider(Application application) {
        return new LocationProviderImp(application);
    }
}
