/*
 * Loads the configuration once from assets and publishes it. providesConfig parses config.json
 * with the injected Gson into a Configuration and stores it in Config. Code that calls
 * Config.get() statically then sees the same instance as injected code.
 */
package com.melranor.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.melranor.config.common.Config;
import com.melranor.config.prototype.Configuration;
import com.melranor.config.prototype.IConfiguration;
import com.melranor.reference.models.DataFormatter;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.inject.Singleton;

@Module
public class ConfigModule {
    @Provides
    @Singleton
    IConfiguration providesConfig(Application application, Gson gson) {
        // Decoding as UTF-8 explicitly keeps non-ASCII texts independent of the platform charset,
        // and try-with-resources closes the stream even when parsing throws. An empty file makes
        // fromJson return null, which Config.set stores before Dagger rejects the null result.
        try (Reader reader = new InputStreamReader(application.getAssets().open("config.json"), "UTF-8")) {
            return Config.set(gson.fromJson(reader, Configuration.class));
        } catch (IOException e) {
            throw new IllegalStateException("assets/config.json cannot be read", e);
        }
    }

    @Provides
    @Singleton
    DataFormatter providesDataFormatter() {
        return new DataFormatter();
    }
}
