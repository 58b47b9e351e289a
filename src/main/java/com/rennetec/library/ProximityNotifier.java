/*
 * Turns proximity events for beacons, fences, Wi-Fi networks and server tags into a user-facing
 * signal, then reports each one on a background thread. notifyWithText picks one route per event:
 * start ProximityActivity directly when the notification type is 1, start a configured class as a
 * service when ProximitySettings names one that loads, or else post a system notification. Each
 * route returns a UUID, either passed in or newly generated, which the notify methods hand to an
 * EventSenderTask along with a translated state code. All routes use the context given at
 * construction.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

/*
 * Notifies user of proximity event
 */
public class ProximityNotifier {

    /**
     * getInstance returns this when it is set, and otherwise builds a new notifier on every call
     * without storing it here.
     */
    @SuppressLint("StaticFieldLeak")
    protected static ProximityNotifier instance;

    private Context context;

    protected ProximityNotifier(Context context) {
        this.context = context;
    }

    public static ProximityNotifier getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        return new ProximityNotifier(context);
    }

    /**
     * Uses placeholder title and text when the event, its notification, or the localized value is
     * null; the result travels as an intent extra.
     */
    @NonNull
    private ProximityNotification buildNotification(int state, ProximityObject object, Event event, UUID uuid) {
        String title = "Default title";
        String text = "Default text";
        if (event != null && event.getNotification() != null && event.getNotification().getTitle(context) != null)
            title = event.getNotification().getTitle(context);
        if (event != null && event.getNotification() != null && event.getNotification().getText(context) != null)
            text = event.getNotification().getText(context);

        ProximityNotification proximityNotification = new ProximityNotification(title, text);
        proximityNotification.setEvent(event);
        proximityNotification.setObject(object);
        proximityNotification.setUuid(uuid);
        proximityNotification.setState(state);

        return proximityNotification;
    }

    @NonNull
    protected EventSenderTask createSendTask(final int state, final Event event, final Context context, final int id, final String uuid) {

        // Sends no location and false for the boolean flag; callers pass the state already
        // translated, and event must be non-null for getId.
        return new EventSenderTask(context, null, event.getId(), false, state, id, uuid);
    }

    protected UUID notifyWithDefaults(int state, ProximityObject object, Event event) {
        return notifyWithText(state, object, event, null);
    }

    protected UUID notifyWithText(int state, ProximityObject object, Event event, String uuidString) {

        // event must be non-null here, and a uuidString that is not a valid UUID makes
        // UUID.fromString throw IllegalArgumentException on every route.
        UUID uuid = null;

        //try to display activity
        if (event.getNotification() != null && event.getNotification().getType() == 1) {
            if (uuidString != null) {
                uuid = UUID.fromString(uuidString);
            }
            return showActivityNotification(state, object, event, uuid);
        }

        // notification class configured in the settings, if any
        Class<?> cls = null;
        // An empty setting means no class; an unknown class name is logged in debug mode and the
        // local notification route is taken instead.
        if (!ProximitySettings.notificationActivity.equals("")) {
            try {
                cls = Class.forName(ProximitySettings.notificationActivity);
            } catch (ClassNotFoundException exception) {
                if (ProximitySettings.debug)
                    Log.e("ProximitySDK", "notification activity: " + exception.getMessage());
            }
        }
        if (cls != null) {
            if (uuidString != null) {
                uuid = UUID.fromString(uuidString);
            }
            return startServiceNotification(cls, state, object, event, uuid);
        } else {
            if (uuidString != null) {
                uuid = UUID.fromString(uuidString);
            }
            return showLocalNotification(state, object, event, uuid);
        }

    }

    protected UUID showActivityNotification(int state, ProximityObject object, Event event, UUID uuid) {

        // A null uuid means the caller has none to reuse, so a random one is generated.
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }

        ProximityNotification notification = buildNotification(state, object, event, uuid);

        Intent intent = new Intent(context, ProximityActivity.class);
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("proximity-notification");
        intent.putExtra("proximityNotification", notification);

        context.startActivity(intent);

        return uuid;
    }

    protected UUID startServiceNotification(Class<?> cls, int state, ProximityObject object, Event event, UUID uuid) {

        if (uuid == null) {
            uuid = UUID.randomUUID();
        }

        ProximityNotification notification = buildNotification(state, object, event, uuid);

        Intent intent = new Intent(context, cls);
        intent.setAction("proximity-notification");
        intent.putExtra("proximityNotification", notification);

        // A failed start is logged and swallowed; the UUID is still returned and the event still
        // reported.
        try {
            context.startService(intent);
        } catch (Exception exception) {
            if (ProximitySettings.debug) {
                exception.printStackTrace();
            }
            Log.e("ProximitySDK", "sendIntentNotification failed. " + exception.getMessage());
        }

        return uuid;
    }

    protected void notifyBeacon(int state, Beacon beacon, Event event) {
        UUID uuid = notifyWithDefaults(state, beacon, event);
        // Maps beacon states to reported codes: 1 to 10, 2 and 4 to 12, 3 to 13, and any other
        // value unchanged; for example state 4 passes the first three checks and becomes 12.
        if (state == 1)
            state = 10;
        if (state == 2)
            state = 12;
        if (state == 3)
            state = 13;
        if (state == 4)
            state = 12;
        EventSenderTask eventSenderTask = createSendTask(state, event, this.context, beacon.getId(), uuid.toString());
        new Thread(eventSenderTask).start();
    }

    protected void notifyFence(int state, Fence fence, Event event) {
        notifyFenceAtLocation(null,  state,  fence,  event);
    }

    public void notifyServerTag(int state, ServerTag tag, Event event) {
        notifyServerTagWithText(state, tag, event, null);
    }

    public void notifyServerTagWithText(int state, ServerTag tag, Event event, String uuidString) {
        UUID uuid = notifyWithText(state, tag, event, uuidString);
        // A caller-supplied uuidString is reported as given; otherwise the UUID from the chosen
        // route is used.
        String defaultUUID = (uuidString != null) ? uuidString : uuid.toString();
        // Server tags are reported with state 0, whatever state was passed in.
        EventSenderTask eventSenderTask = createSendTask(0, event, this.context, tag.getId(), defaultUUID);
        new Thread(eventSenderTask).start();
    }

    protected void notifyWifiNetwork(int state, WifiNetwork wifiNetwork, Event event) {
        UUID uuid = notifyWithDefaults(state, wifiNetwork, event);
        // Wi-Fi states are offset by 29, so state 1 is reported as 30.
        EventSenderTask eventSenderTask = createSendTask(state + 29, event, this.context, wifiNetwork.getId(), uuid.toString());
        new Thread(eventSenderTask).start();
    }

    protected void notifyFenceAtLocation(Location location, int state, Fence fence, Event event) {

        UUID uuid = notifyWithDefaults(state, fence, event);

        // Fence states are offset by 19 (state 1 becomes 20), and this kind also sends the
        // location, which may be null.
        EventSenderTask eventSenderTask = new EventSenderTask(this.context, location,
                                                              event.getId(),
                                                              false,
                                                              state + 19, fence.getId(), uuid.toString());
        new Thread(eventSenderTask).start();
    }

    public void removeNotifications (ProximityObject object) {
        // Synchronized on the notifier so removals on one instance do not interleave; each stored
        // id must be a decimal integer string or Integer.valueOf throws NumberFormatException.
        synchronized (this) {
            ArrayList<String> notificationIds = object.getNotificationIds();
            object.clearNotificationIds();
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (String notificationId: notificationIds) {
                if (ProximitySettings.debug) ProximityLog.log(this.context, "ProximitySDK", "SWNotificationHandler: removeNotificationsForProximityObject: remove  " + notificationId );
                notificationManager.cancel(Integer.valueOf(notificationId));
            }
        }
    }

    protected UUID showLocalNotification(int state, ProximityObject object, Event event, UUID uuid) {

        Intent localIntent = new Intent(this.context, ProximityActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent action and extra key follow the object's type; an object of any other type
        // gets neither.
        if (object instanceof Beacon) {
            localIntent.setAction("beacon");
            localIntent.putExtra("com.smartwhere.proximity.Beacon", object);
        } else if (object instanceof Fence) {
            localIntent.setAction("fence");
            localIntent.putExtra("com.smartwhere.proximity.Fence", object);
        } else if (object instanceof WifiNetwork) {
            localIntent.setAction("wifinetwork");
            localIntent.putExtra("com.smartwhere.proximity.WifiNetwork", object);
        }else if (object instanceof ServerTag) {
            localIntent.setAction("tag");
            localIntent.putExtra("com.smartwhere.proximity.ServerTag", object);
        }
        if (uuid == null)
            uuid = UUID.randomUUID();
        // The uuid, state and event are put in the intent so they arrive with it when the
        // notification is tapped.
        localIntent.putExtra("uuid", uuid.toString());
        localIntent.putExtra("state", state);
        localIntent.putExtra("com.smartwhere.proximity.Event", event);

        // Builds a back stack from ProximityActivity's declared parents, so pressing back after a
        // tap leads into the app's parent screens.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
        stackBuilder.addParentStack(ProximityActivity.class);
        stackBuilder.addNextIntent(localIntent);
        PendingIntent localPendingIntent = null;
        try {
            // The event id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
            // matching pending intent, so a repeat of the same event carries the newest data; if
            // this throws, nothing is posted but the uuid is still returned.
            localPendingIntent = stackBuilder.getPendingIntent(event.getId(), PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception exception) {
           if (ProximitySettings.debug) {
                exception.printStackTrace();
            }
            Log.e("ProximitySDK", "sendLocalNotification failed. " + exception.getMessage());
            return uuid;
        }

        NotificationCompat.Builder localBuilder =  new NotificationCompat.Builder(this.context);
        String title = "Default title";
        String text = "Default text";
        if (event.getNotification() != null && event.getNotification().getTitle(context) != null)
            title = event.getNotification().getTitle(context);
        if (event.getNotification() != null && event.getNotification().getText(context) != null)
            text = event.getNotification().getText(context);

        // getIdentifier returns 0 when no drawable of that name exists in the app package, so the
        // app's ic_notification is preferred and ic_default_notification is the fallback.
        int drawable = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
        if (drawable <= 0) {
            drawable = context.getResources().getIdentifier("ic_default_notification", "drawable", context.getPackageName());
        }
        localBuilder.setSmallIcon(drawable)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(localPendingIntent);
        NotificationManager localNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The event id is also the notification id, so a new notification for the same event
        // replaces the old one.
        localNotificationManager.notify(event.getId(), localBuilder.build());

        if (event.getRemoveOnExit())
            object.removeNotificationId(String.valueOf(event.getId()));

        return uuid;
    }
}
