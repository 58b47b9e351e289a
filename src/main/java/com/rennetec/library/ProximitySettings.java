package com.rennetec.library;

import lombok.Getter;

/**
 * Global settings of the proximity SDK.
 */
public class ProximitySettings {

    public static boolean debug = false;
    public static boolean waitForDebugger = false;
    // FQCN of a Service that receives "proximity-notification" intents; "" means none.
    public static String notificationActivity = "";

    private static ProximitySettings instance;

    @Getter
    private boolean serviceAutoStart = true;

    public static synchronized ProximitySettings getInstance() {
        if (instance == null) {
            instance = new ProximitySettings();
        }
        return instance;
    }

    public void setServiceAutoStart(boolean serviceAutoStart) {
        this.serviceAutoStart = serviceAutoStart;
    }
}
