package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;

import lombok.Getter;

/**
 * A proximity event definition: what to show when an object is entered or left.
 */
public class Event implements Serializable {

    /** What the user is shown; type 1 opens ProximityActivity, any other type a system notification. */
    public static class Notification implements Serializable {
        private final String title;
        private final String text;
        @Getter
        private final int type;

        public Notification(String title, String text, int type) {
            this.title = title;
            this.text = text;
            this.type = type;
        }

        public String getTitle(Context context) {
            return title;
        }

        public String getText(Context context) {
            return text;
        }
    }

    @Getter
    private final int id;
    private final boolean removeOnExit;
    /** May be null; the notifier then shows default texts. */
    @Getter
    private final Notification notification;

    public Event(int id, boolean removeOnExit, Notification notification) {
        this.id = id;
        this.removeOnExit = removeOnExit;
        this.notification = notification;
    }

    public boolean getRemoveOnExit() {
        return removeOnExit;
    }
}
