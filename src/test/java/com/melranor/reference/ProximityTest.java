/*
 * Robolectric tests cover the proximity SDK inside the app. The first sends an install-referrer
 * broadcast and a boot broadcast, then checks the stored campaign fields, the service started with
 * the bootstrap command and the tracker's log line. The second posts a server-tag event through
 * ProximityNotifier, checks the notification that appears, waits for the StubServer to record the
 * event, and then removes the tag's notifications. number() reads numeric map values whatever
 * Number type they hold.
 */
package com.melranor.reference;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rennetec.library.Event;
import com.rennetec.library.InstallInfo;
import com.rennetec.library.ProximityNotifier;
import com.rennetec.library.ProximityService;
import com.rennetec.library.ServerTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import stub.StubServer;

import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The proximity SDK: its broadcast receiver, notifications and the events sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProximityTest {
    /**
     * The Robolectric application, shared by both tests for broadcasts and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void referrerIsStoredAndBootStartsTheServiceAndTracksIt() {
        // The referrer is URL-encoded; the stored "spring sale" shows that %20 is decoded to a
        // space.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=shop&utm_campaign=spring%20sale"));
        // The wait polls until the referrer is stored.
        waitUntil("the stored referrer", () -> InstallInfo.getInstallData(app) != null);
        assertEquals("spring sale", InstallInfo.getInstallData(app).get("utm_campaign"));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle();
        // getNextStartedService returns the first service start that was recorded after the boot
        // broadcast.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ProximityService.class.getName(), service.getComponent().getClassName());
        assertEquals("bootstrap", service.getStringExtra("command"));
        assertTrue(ShadowLog.getLogsForTag("ProximitySDK").stream().anyMatch(l -> l.msg.startsWith("AnalyticsTracker: ") && l.msg.contains("utm_source=shop")));
    }

    @Test
    public void serverTagEventIsShownSentWithStateZeroAndRemoved() throws Exception {
        // Started before notifying, so the event sent for this tag has a server to reach.
        StubServer server = TestApp.server();
        ServerTag tag = new ServerTag(7);
        // Event id 41 also becomes the notification id read below, and tag id 7 is reported as
        // objectId.
        ProximityNotifier.getInstance(app).notifyServerTag(2, tag,
                new Event(41, true, new Event.Notification("Tea day", "Free tasting today", 0)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(41);
        assertEquals("Tea day", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Free tasting today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The wait polls the server's event list until event 41 arrives; the event is then looked
        // up again by the same filter.
        waitUntil("the event on the server", () -> server.proximityEvents().stream().anyMatch(e -> number(e, "eventId") == 41));
        Map<String, Object> sent = server.proximityEvents().stream().filter(e -> number(e, "eventId") == 41).findFirst().get();
        assertEquals(7, number(sent, "objectId"));
        assertEquals(0, number(sent, "state"));
        // 36 characters is the length of a UUID written as 32 hex digits with four hyphens.
        assertEquals(36, sent.get("uuid").toString().length());

        // removeOnExit: leaving the tag takes its notification away
        ProximityNotifier.getInstance(app).removeNotifications(tag);
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * The value is cast to Number and reduced with intValue, so an Integer, Long or Double in the
     * map compares as an int.
     */
    private static int number(Map<String, Object> event, String key) {
        return ((Number) event.get(key)).intValue();
    }
}
