/*
 * Robolectric tests cover the Shops screen, with Moscow stored at start. In the first test the
 * user switches to list mode, reads Moscow's points, changes the region through the dialog and
 * opens one point. The second stores Kazan and expects the region dialog instead of a list. The
 * third stops the server before the regions request and again before the points request, and
 * retries each through the network error dialog.
 */
package com.melranor.reference;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.shopinfo.ShopPointFragment;
import com.melranor.reference.utils.ShopDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.startInMoscow();
    }

    @Test
    public void listModeShowsTheRegionsPointsAnotherRegionsAndOnePoint() {
        TestApp.openFromMenu(activity, "Shops");
        View screen = current().getView();
        TextView region = screen.findViewById(R.id.fragment_shops_region_title);
        // The wait lasts until the region title shows the stored Moscow.
        waitUntil("the stored region", () -> "Moscow".contentEquals(region.getText()));
        TextView mode = screen.findViewById(R.id.fragment_shops_region_mode);
        // The mode toggle switches to the list of points; afterwards its text is the map_mode
        // string.
        mode.performClick();
        waitUntil("Moscow's points", () -> shows(screen, "Moscow, Tverskaya st. 7"));
        assertTrue(shows(screen, "10:00-22:00") && shows(screen, "+7 495 100-00-01") && shows(screen, "Moscow, Arbat st. 24"));
        assertEquals(activity.getString(R.string.map_mode), mode.getText().toString());

        region.performClick();
        // The wait lasts until a region dialog is showing.
        waitUntil("the region dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView regions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the dialog switches the screen to Saint Petersburg, as the checks below show.
        regions.performItemClick(regions.getChildAt(1), 1, 1);
        waitUntil("Saint Petersburg's points", () -> shows(screen, "Saint Petersburg, Nevsky pr. 28"));
        // Moscow's points are gone once the new region's points are shown.
        assertFalse(shows(screen, "Moscow, Tverskaya st. 7"));
        assertEquals("Saint Petersburg", region.getText().toString());

        RecyclerView points = screen.findViewById(R.id.fragment_shops_shop_list);
        // Tapping the first row opens that point's details screen.
        points.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        assertTrue(current() instanceof ShopPointFragment);
        View point = current().getView();
        assertTrue(shows(point, "Saint Petersburg, Nevsky pr. 28") && shows(point, "10:00-22:00") && shows(point, "+7 812 200-00-03"));
    }

    @Test
    public void aStoredRegionWithoutPointsOffersTheRegionList() {
        // Kazan is stored as the current region before the screen opens; the expected result is
        // the region dialog rather than a list of points.
        ShopDataStorage.getInstance().setCurrentRegion(TestApp.region("kzn", "Kazan"));
        TestApp.openFromMenu(activity, "Shops");
        waitUntil("the region dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shows(current().getView(), "Moscow"));
    }

    @Test
    public void aFailedRegionsOrPointsRequestOffersARetryThatLoads() throws Exception {
        // The first stop makes the regions request fail.
        TestApp.server().stop();
        TestApp.openFromMenu(activity, "Shops");
        TestApp.retryAfterNetworkError();
        View screen = current().getView();
        TextView region = screen.findViewById(R.id.fragment_shops_region_title);
        waitUntil("the stored region", () -> "Moscow".contentEquals(region.getText()));

        // The second stop makes the points request, made by the mode switch, fail.
        TestApp.server().stop();
        screen.findViewById(R.id.fragment_shops_region_mode).performClick();
        TestApp.retryAfterNetworkError();
        waitUntil("Moscow's points", () -> shows(screen, "Moscow, Tverskaya st. 7"));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }
}
