/*
 * Robolectric tests cover the first start with no stored region. setUp starts the StubServer,
 * drops the storage singleton, grants location permissions and enables the network provider on the
 * shadowed LocationManager. startWithALocation sets a last known location before starting the app,
 * so the region found there is offered for confirmation. The tests confirm it, or decline and pick
 * from the list, or let the lookup time out. assertStored then checks the menu label and the
 * stored region id.
 */
package com.melranor.reference;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.ChooseRegionFragment;
import com.melranor.reference.fragments.DeterminedRegionMapFragment;
import com.melranor.reference.fragments.LaunchFragment;
import com.melranor.reference.utils.ShopDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** First start without a stored region: detection from a shadowed location, confirmation or the list. */
@RunWith(RobolectricTestRunner.class)
public class RegionTest {
    private MainDashboardActivity activity;
    /**
     * Shadow of the LocationManager; setUp enables the provider, and startWithALocation feeds it a
     * location before the app starts.
     */
    private ShadowLocationManager shadow;

    @Before
    public void setUp() throws Exception {
        // Only started, so that region requests are answered; the returned server is not needed.
        TestApp.server();
        // Dropping the storage singleton leaves the app with no current region.
        TestApp.resetStorage();
        // Granted before any start, so the app is allowed to read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadow = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The device knows its location in Moscow: the app asks to confirm the region found there. */
    private void startWithALocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(55.75);
        location.setLongitude(37.61);
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // start() runs the splash screen first and then the dashboard it opens.
        activity = TestApp.start();
        waitUntil("the confirmation screen", () -> screen() instanceof DeterminedRegionMapFragment);
    }

    @Test
    public void confirmsTheDetectedRegion() throws Exception {
        startWithALocation();
        assertEquals("Is your region Moscow?", text(R.id.regionDetectTitle));
        screen().getView().findViewById(R.id.regionDetectYesBtn).performClick();
        waitUntil("the main screen", () -> screen() instanceof LaunchFragment);
        assertStored("msk", "Moscow");
    }

    @Test
    public void noLeadsToTheListAndATapStoresTheRegion() throws Exception {
        startWithALocation();
        screen().getView().findViewById(R.id.regionDetectNoBtn).performClick();
        waitUntil("the region list", () -> screen() instanceof ChooseRegionFragment
                && shows(screen().getView(), "Kazan"));
        ListView list = screen().getView().findViewById(R.id.regionPickerList);
        // Kazan is at list position 2, as the next assertion checks.
        int kazan = 2;
        assertEquals("Kazan", list.getAdapter().getItem(kazan).toString());
        // getView with a null convertView builds the row to pass to the click, whether or not the
        // list has laid out its children.
        list.performItemClick(list.getAdapter().getView(kazan, null, list), kazan, kazan);
        waitUntil("the main screen", () -> screen() instanceof LaunchFragment);
        assertStored("kzn", "Kazan");
        // the confirmation screen locked the left menu; the chosen region unlocks it
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void aStartWhileAnEarlierOneWaitsForALocationOffersTheListOnItsTimeout() {
        // no location known: the first start still waits for one when the app is started again
        TestApp.start();
        activity = TestApp.start();
        // Advances the main looper's clock by 20,100 ms, so delayed messages posted within that
        // span run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * 10000 + 100));
        waitUntil("the region list", () -> screen() instanceof ChooseRegionFragment);
    }

    /**
     * After the menu label is checked, the singleton is dropped, so the id is read back from a new
     * storage object rather than the one the app used.
     */
    private void assertStored(String id, String title) throws Exception {
        assertEquals(title, text(R.id.left_menu_region));
        TestApp.resetStorage();
        assertEquals(id, ShopDataStorage.getRegionId());
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
