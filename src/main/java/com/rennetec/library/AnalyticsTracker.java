package com.rennetec.library;

import android.util.Log;

import java.util.HashMap;

/**
 * Tracks install data: hands it to the log and keeps the last map tracked.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private HashMap<String, String> lastTracked;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void track(HashMap<String, String> data) {
        lastTracked = data;
        Log.i("ProximitySDK", "AnalyticsTracker: " + data);
    }

    public synchronized HashMap<String, String> getLastTracked() {
        return lastTracked;
    }
}
