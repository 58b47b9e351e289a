/*
 * Supplies the app-wide uncaught exception handler to Dagger and sets up Loggly logging while
 * building it.
 */
package com.melranor.modules;

import android.app.Application;

import com.inrista.loggliest.Loggly;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AnaliticsModule {
    @Provides
    @Singleton
    Thread.UncaughtExceptionHandler uncaughtExceptionHandler(Application application) {
        // Loggly has to be initialized before the handler can log. The upload thresholds are set
        // to 3 log entries and 1800 seconds.
        Loggly.with(application, "LOGGLY_TOKEN_PLACEHOLDER")
                .tag("android")
                .uploadIntervalLogCount(3)
                .uploadIntervalSecs(1800)
                .init();
        // Logs the crash, flushes the log and terminates the process
        return (thread, throwable) -> {
            Loggly.e("exception", "app died", throwable);
            throwable.printStackTrace();
            Loggly.forceUpload();
            System.exit(0);
        };
    }
}
