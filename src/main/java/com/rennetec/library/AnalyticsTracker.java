package com.rennetec.library;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the analytics service, which is not here: tracked install data goes to the log.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void track(HashMap<String, String> data) {
        Log.i("ProximitySDK", "AnalyticsTracker: " + data);
    }
}
