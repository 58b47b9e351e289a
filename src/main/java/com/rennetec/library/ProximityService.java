package com.rennetec.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the proximity service, whose scanning needs the device's radios: started by
 * ProximityServiceManager with the "bootstrap" command, it only logs that start.
 */
public class ProximityService extends Service {

    public static final String ACTION_COMMAND = "com.smartwhere.proximity.servicecommand";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent.
        if (ProximitySettings.debug && intent != null && ACTION_COMMAND.equals(intent.getAction())
                && "bootstrap".equals(intent.getStringExtra("command"))) {
            Log.i("ProximitySDK", "ProximityService bootstrapped");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
