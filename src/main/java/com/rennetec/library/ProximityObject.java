package com.rennetec.library;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;

/**
 * Base of the proximity objects (beacon, fence, Wi-Fi network, server tag). Keeps the ids of the
 * system notifications shown for the object, as decimal strings.
 */
public abstract class ProximityObject implements Serializable {

    /** The object id reported to the server. */
    @Getter
    private final int id;
    private final ArrayList<String> notificationIds = new ArrayList<>();

    protected ProximityObject(int id) {
        this.id = id;
    }

    /** A copy: ProximityNotifier clears the ids right after reading them. */
    public synchronized ArrayList<String> getNotificationIds() {
        return new ArrayList<>(notificationIds);
    }

    /** Records the id of a notification to remove when the user leaves the object. */
    public synchronized void removeNotificationId(String notificationId) {
        notificationIds.add(notificationId);
    }

    public synchronized void clearNotificationIds() {
        notificationIds.clear();
    }
}
