package com.rennetec.library;

import android.content.Context;
import android.util.Log;

/**
 * Debug log sink of the SDK.
 */
public class ProximityLog {

    public static void log(Context context, String tag, String msg) {
        Log.d(tag, msg);
    }
}
