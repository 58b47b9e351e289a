/*
 * Robolectric tests cover background jobs run by the app. A SecurityManager stops the crash
 * handler's System.exit, so the test can check the exit status and the logged exception. A second
 * onCreate raises the start counter to 2. The install-referrer broadcast stores the raw campaign
 * string. Opening a screen from the menu logs a Statistics page event.
 */
package com.melranor.reference;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.LoginFragment;
import com.melranor.reference.push_logic.CampaignReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Crash handler with Loggly, app start count, install campaign and statistics events. */
@RunWith(RobolectricTestRunner.class)
public class SideJobsTest {

    @Test
    public void defaultHandlerLogsTheCrashToLoggly() {
        // The default handler at this point is whichever one the application set while starting.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // the handler ends the process: keep the test JVM alive
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without calling System.exit.
            fail("the handler did not end the process");
        } catch (SecurityException expected) {
            // The handler exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removing the manager in finally restores normal exits for the rest of the test JVM.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowLog.getLogsForTag("android").stream()
                .anyMatch(l -> l.msg.equals("exception: app died") && l.throwable.getMessage().equals("boom")));
    }

    @Test
    public void twoStartsCountTwo() {
        // Robolectric has already run onCreate once for this test, so this second call makes the
        // count 2.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("rate_dialog", Context.MODE_PRIVATE).getInt("app_start_count", 0));
    }

    @Test
    public void referrerBroadcastStoresTheCampaign() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_campaign=autumn"));
        TestApp.idle();
        // The whole referrer string is stored unparsed under CampaignReceiver.CAMPAIGN.
        assertEquals("utm_campaign=autumn", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(CampaignReceiver.CAMPAIGN, null));
    }

    @Test
    public void pageOpenReachesTheAgent() throws Exception {
        MainDashboardActivity activity = TestApp.startInMoscow();
        // Without a login, Profile opens LoginFragment, and the "page login" event is logged under
        // the Statistics tag.
        assertTrue(TestApp.openFromMenu(activity, "Profile") instanceof LoginFragment);
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(l -> l.msg.equals("page login")));
    }
}
