package com.melranor.reference;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melranor.config.prototype.ILeftMenuItem;
import com.melranor.new_api.models.Region;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.activity.SplashScreenActivity;
import com.melranor.reference.utils.ShopDataStorage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server on the configured port, the app started as a user starts it. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Starts (or reuses) the stand-in server on the port of the app's configured api url; null when
     * a server started on its own (the README's command) already answers there.
     */
    public static StubServer server() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), "UTF-8");
        Matcher m = Pattern.compile("\"apiUrl\"\\s*:\\s*\"http://[^:/]+:(\\d+)").matcher(config);
        if (!m.find()) throw new IllegalStateException("no api url port in config.json");
        try {
            return StubServer.start(Integer.parseInt(m.group(1)));
        } catch (java.io.UncheckedIOException e) {
            if (e.getCause() instanceof java.net.BindException) return null;
            throw e;
        }
    }

    /** Forgets the storage singleton that outlives an application between tests. */
    public static void resetStorage() throws Exception {
        Field instance = ShopDataStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Region region(String id, String title) {
        return new com.google.gson.Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}", Region.class);
    }

    /** Splash screen first, then the dashboard it starts. */
    public static MainDashboardActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !MainDashboardActivity.class.getName().equals(next.getComponent().getClassName()))
            fail("the splash screen did not open the dashboard");
        return Robolectric.buildActivity(MainDashboardActivity.class, next).setup().get();
    }

    /** The server, a fresh storage with Moscow as the stored region, and the app started. */
    public static MainDashboardActivity startInMoscow() throws Exception {
        server();
        resetStorage();
        ShopDataStorage.getInstance().setCurrentRegion(region("msk", "Moscow"));
        return start();
    }

    /** Taps the left menu item with that title and returns the screen it opened. */
    public static Fragment openFromMenu(MainDashboardActivity activity, String title) {
        ListView menu = activity.findViewById(R.id.left_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(((ILeftMenuItem) menu.getAdapter().getItem(i)).title()))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the server answers, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Waits for the network error dialog (the server stopped), starts the server again and taps Try again. */
    public static void retryAfterNetworkError() throws Exception {
        try {
            waitUntil("the network error dialog", TestApp::dialogShown);
        } finally {
            server();
        }
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(error.getWindow().getDecorView(), error.getContext().getString(R.string.network_error)));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Texts of the shown TextViews below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    public static boolean shows(View view, String text) {
        for (String s : texts(view)) if (s.contains(text)) return true;
        return false;
    }
}
