/*
 * Broadcast receiver that starts the proximity service after boot, power changes or device unlock,
 * and passes Play install referrers to InstallTracker on a worker thread. Both paths first apply
 * settings from an optional app-provided configuration class and send install data to
 * AnalyticsTracker. The receiver's context is kept in a field that ReferrerTask reads when it
 * runs.
 */
package com.rennetec.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class ProximityServiceManager extends BroadcastReceiver {

    /**
     * Set in onReceive before any ReferrerTask is started, so the task sees the context of the
     * broadcast that created it.
     */
    private Context appContext = null;

    public class ReferrerTask implements Runnable {
        private final String referrer;

        ReferrerTask (final String referrer) {
            this.referrer = referrer;
        }

        @Override
        public void run() {
            // Gives the worker thread a Looper, so code it runs that needs one, such as creating a
            // Handler, does not throw.
            Looper.prepare();

            if (ProximitySettings.debug) Log.i("ProximitySDK","InstallTracking - starting.");
            InstallTracker installTracker = new InstallTracker(appContext);
            installTracker.trackReferrer(referrer);
        }
    }

    private void applyConfiguration(Context context, ProximitySettings proximitySettings) {
        // configuration options can be set in the class <application package>.ProximityConfiguration
        try {
            // The class is looked up under the app's package name, so each host app can ship its
            // own ProximityConfiguration.
            String configClassName = context.getPackageName() + ".ProximityConfiguration";
            Log.i("ProximitySDK","Reading Proximity Configuration class " + configClassName);

            Class<?> configuration = Class.forName(configClassName);
            try {
                // Reads the public static SERVICE_AUTO_START flag, and get ignores its argument
                // for a static field; a missing class or field leaves the current auto-start
                // setting unchanged.
                boolean value = (Boolean) configuration.getField("SERVICE_AUTO_START").get(configuration);
                proximitySettings.setServiceAutoStart(value);
                if (ProximitySettings.debug)
                    Log.i("ProximitySDK","Set ProximityConfiguration Class value SERVICE_AUTO_START to " + value);

            } catch (NoSuchFieldException exception) {
                if (ProximitySettings.debug)
                    Log.i("ProximitySDK","No ProximityConfiguration Class value SERVICE_AUTO_START");
            } catch (IllegalAccessException e) {
                if (ProximitySettings.debug)
                    Log.i("ProximitySDK","No ProximityConfiguration illegal access.");
                e.printStackTrace();
            }
        } catch (ClassNotFoundException exception) {
            if (ProximitySettings.debug)
                Log.i("ProximitySDK","No ProximityConfiguration Class found.");
        }
        catch (IllegalArgumentException e) {
            if (ProximitySettings.debug)
                Log.i("ProximitySDK","No ProximityConfiguration illegal argument.");
            e.printStackTrace();
        }

        // Runs on every call, even with no configuration class, so install data goes to the
        // analytics tracker on each handled broadcast for which InstallInfo returns data.
        HashMap<String,String> installData = InstallInfo.getInstallData(context);
        if (installData != null) {
            AnalyticsTracker.getInstance().track(installData);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Blocks this broadcast until a debugger attaches when the setting is on.
        if (ProximitySettings.waitForDebugger)
            Debug.waitForDebugger();

        String action = intent.getAction();
        if (ProximitySettings.debug) Log.i("ProximitySDK","ProximityServiceManager received action to start service "+action);

        appContext = context;
        if ("android.intent.action.BOOT_COMPLETED".equals(action) ||
                "android.intent.action.ACTION_POWER_CONNECTED".equals(action) ||
                "android.intent.action.ACTION_POWER_DISCONNECTED".equals(action) ||
                "android.intent.action.USER_PRESENT".equals(action)) {
            ProximitySettings proximitySettings = ProximitySettings.getInstance();

            applyConfiguration(appContext, proximitySettings);

            // The bootstrap command goes to ProximityService only when auto-start is enabled;
            // otherwise the broadcast is only logged.
            if (proximitySettings.isServiceAutoStart()) {

                Intent proximityIntent = new Intent(context, ProximityService.class);
                proximityIntent.setAction("com.smartwhere.proximity.servicecommand");
                proximityIntent.putExtra("command", "bootstrap");

                context.startService(proximityIntent);
                Log.i("ProximitySDK", "starting service via ProximityServiceManager");

            } else
                Log.i("ProximitySDK", "ProximityServiceManager - SERVICE_AUTO_START disabled");
        } else if (action.equals(("com.android.vending.INSTALL_REFERRER"))){
            ProximitySettings proximitySettings = ProximitySettings.getInstance();
            applyConfiguration(appContext, proximitySettings);
            try {
                String referrer = intent.getStringExtra("referrer");
                if (ProximitySettings.debug) Log.d("REFERRER", "ReferrerReceiver. " + referrer);
                //process the received referrer parameter
                ReferrerTask referrerTask = new ReferrerTask(referrer);
                // Tracking runs on its own thread, so trackReferrer does not run on the thread
                // that delivers the broadcast; referrer is null when the extra is absent.
                new Thread(referrerTask).start();
            } catch (Exception e) {
                Log.d("REFERRER", "ReferrerReceiver. Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
