/*
 * Reports one proximity event to the server with a JSON POST. The constructor only captures the
 * values to send. run then reads the target url from the manifest meta-data, builds the body,
 * writes it and reads the status code. run does blocking network I/O, so it belongs off the main
 * thread. Any exception, including a missing meta-data entry, is caught and logged, so run never
 * throws to its executor.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports a proximity event to the server: POSTs it as JSON to the url of the app's manifest
 * meta-data "com.rennetec.library.EVENTS_URL". Failures are only logged.
 */
public class EventSenderTask implements Runnable {

    /**
     * The captured values are only read in run, which builds the whole request body from them.
     */
    private final Context context;
    private final Location location;
    private final int eventId;
    private final int state;
    private final int objectId;
    private final String uuid;

    // The boolean argument (always false in the notifier) has no stated meaning and is not used.
    public EventSenderTask(Context context, Location location, int eventId, boolean unused, int state, int objectId, String uuid) {
        this.context = context;
        this.location = location;
        this.eventId = eventId;
        this.state = state;
        this.objectId = objectId;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // If the meta-data bundle or the key is absent, this throws or yields a null url; new
            // URL then fails, and the catch below logs it.
            String url = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.rennetec.library.EVENTS_URL");
            // A null location sends JSON null for both coordinates instead of dropping the keys,
            // so the body always has the same six fields.
            JSONObject body = new JSONObject()
                    .put("eventId", eventId)
                    .put("objectId", objectId)
                    .put("state", state)
                    .put("uuid", uuid)
                    .put("latitude", location != null ? (Object) location.getLatitude() : JSONObject.NULL)
                    .put("longitude", location != null ? (Object) location.getLongitude() : JSONObject.NULL);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Reading the code is what sends the request and waits for the answer. Only codes of
            // 300 and up are logged, so a 404 is logged and a 201 is not.
            int code = connection.getResponseCode();
            if (code >= 300) Log.e("ProximitySDK", "EventSenderTask: event " + eventId + " got HTTP " + code);
        } catch (Exception e) {
            Log.e("ProximitySDK", "EventSenderTask failed. " + e.getMessage());
        } finally {
            // The null check covers failures before openConnection, such as the url lookup;
            // otherwise the connection is released on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
