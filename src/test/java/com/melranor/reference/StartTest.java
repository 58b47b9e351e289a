/*
 * One Robolectric test starts the dashboard with Moscow stored and checks the main screen. It
 * checks LaunchFragment in the placeholder, a title containing "Shop", item names and prices
 * loaded from the server, and a BannerView as the first block. It then reads the left menu's
 * titles through ILeftMenuItem and requires Catalog, Gallery and About among them.
 */
package com.melranor.reference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melranor.config.commonviews.BannerView;
import com.melranor.config.prototype.ILeftMenuItem;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.LaunchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheConfiguredMainScreenWithTheLeftMenu() throws Exception {
        MainDashboardActivity activity = TestApp.startInMoscow();
        View content = activity.findViewById(R.id.fragment_placeholder);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof LaunchFragment);
        assertTrue(shows(activity.findViewById(R.id.action_bar), "Shop"));
        // the collection block shows the items' names and prices from the server
        waitUntil("the item collection", () -> shows(content, "Green tea") && shows(content, "₽"));
        ViewGroup blocks = content.findViewById(R.id.blocks);
        // The first child of the blocks container is the banner.
        assertTrue(blocks.getChildAt(0) instanceof BannerView);
        ListView menu = activity.findViewById(R.id.left_menu_list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            items.add(((ILeftMenuItem) menu.getAdapter().getItem(i)).title());
        // Boolean.getBoolean reads the system property "show"; when it is true, the visible texts
        // and menu titles are printed.
        if (Boolean.getBoolean("show"))
            System.out.println("Dashboard: " + TestApp.texts(activity.findViewById(R.id.drawer_layout)) + "\nLeft menu: " + items);
        // containsAll checks only that the titles are present, in any order; the list's toString
        // becomes the failure message.
        assertTrue(items.toString(), items.containsAll(Arrays.asList("Catalog", "Gallery", "About")));
    }
}
