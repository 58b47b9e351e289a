/*
 * Drives the dashboard activity through the catalog in Robolectric: search, sorting and color
 * filtering through dialogs, switching to a grid and opening a product. It then covers the product
 * page's modification switch, the pre-cart stepper and the cart. Every test starts from the
 * activity built by TestApp.startInMoscow in setUp. Each step reads the current screen with
 * screen(), the fragment in fragment_placeholder, and reads catalog order with titles(). Clicks
 * are followed by idle() or waitUntil before the checks, so queued work and loads can finish
 * first.
 */
package com.melranor.reference;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.goods.CatalogFragment_;
import com.melranor.reference.fragments.goods.ModificationsFragment;
import com.melranor.reference.fragments.goods.PreCartFragment;
import com.melranor.reference.fragments.goods.ProductsNavigationFragment;
import com.melranor.reference.utils.MainMenu;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.view.CartViewImpl;

import java.util.ArrayList;
import java.util.List;

import apps.punksta.openactionbar.IActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melranor.reference.TestApp.idle;
import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogProductTest {
    /**
     * The dashboard from setUp; every finder, click and Back press in the tests goes through it.
     */
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // The Kazan test changes the region only after this start, so the activity itself is
        // always built for the Moscow state.
        activity = TestApp.startInMoscow();
    }

    @Test
    public void catalogSearchesSortsFiltersSwitchesLayoutAndOpensAProduct() {
        ((IActionBar) activity.findViewById(R.id.action_bar)).getView(MainMenu.search).performClick();
        // The action bar's search icon must land on the catalog fragment, and the menu route below
        // must land on the same fragment type.
        idle();
        assertTrue(screen() instanceof CatalogFragment_);
        TestApp.openFromMenu(activity, "Catalog");
        assertTrue(screen() instanceof CatalogFragment_);
        // A tea and the mug must both be listed before searching, so that the search result below
        // can prove the mug is excluded.
        waitUntil("the catalog items", () -> titles().contains("Green tea Sencha") && titles().contains("Mug 250 ml"));

        ((EditText) activity.findViewById(R.id.searchField)).setText("tea");
        idle();
        List<String> teas = titles();
        // The list is the failure message; "tea" must keep both teas and drop the mug.
        assertTrue(teas.toString(), teas.contains("Green tea Sencha") && teas.contains("Jasmine tea") && !teas.contains("Mug 250 ml"));

        activity.findViewById(R.id.btn_sortings).performClick();
        waitUntil("the sortings", TestApp::dialogShown);
        // chooseInLatestDialog taps the entry whose text equals the label exactly, then idles.
        chooseInLatestDialog("By price");
        // By price, the Assam comes first and the teapot last among the search results.
        assertEquals("Black tea Assam", titles().get(0));
        assertEquals("Glass teapot", titles().get(titles().size() - 1));
        activity.findViewById(R.id.btn_sortings).performClick();
        // This time the wait checks that the latest dialog is showing, because the first sortings
        // dialog also counted as shown.
        waitUntil("the sortings", () -> ShadowDialog.getLatestDialog().isShowing());
        chooseInLatestDialog("Popular");
        assertEquals("Green tea Sencha", titles().get(0));
        assertEquals("White tea Pai Mu Dan", titles().get(titles().size() - 1));

        activity.findViewById(R.id.btn_filters).performClick();
        // A second tap while the first filter load is pending; the check that exactly one "Color"
        // row exists proves it did not add a second set of rows.
        activity.findViewById(R.id.btn_filters).performClick(); // again before the filters come
        waitUntil("the filters", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Color"));
        AlertDialog filters = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, viewsWithText(filters.getWindow().getDecorView(), "Color").size());
        // The label's parent is the clickable row; its text is later checked to show the chosen
        // value.
        View colorRow = (View) viewsWithText(filters.getWindow().getDecorView(), "Color").get(0).getParent();
        colorRow.performClick();
        idle();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1 of the color list, passing 1 as both position and id.
        colors.getListView().performItemClick(colors.getListView().getChildAt(1), 1, 1); // Green
        colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shows(colorRow, "Green"));
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The search text and the color filter apply together, and the rows stay in the popularity
        // order chosen before.
        assertEquals("[Green tea Sencha, Jasmine tea, Tea cup green]", titles().toString());

        RecyclerView list = activity.findViewById(R.id.list_catalog_items);
        // The switch happens on the click itself, so the grid check runs before idle().
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        activity.findViewById(R.id.btn_grid_mode).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        idle();

        // In the filtered grid, child 1 is "Jasmine tea", which the product page must then show.
        list.getChildAt(1).performClick();
        idle();
        assertTrue(screen() instanceof ProductsNavigationFragment);
        waitUntil("the product page of the tapped item", () -> shows(screen().getView(), "Jasmine tea"));
        activity.onBackPressed();
        idle();
        // After Back the catalog keeps the sorting chosen earlier on its sortings button.
        assertEquals("Popular", ((TextView) activity.findViewById(R.id.btn_sortings)).getText().toString());
    }

    @Test
    public void aModificationTheRegionDoesNotSellLeavesThePageOnItsItem() {
        // Kazan is set before adding, so the modification loaded later is requested for this
        // region.
        ShopDataStorage.getInstance().setCurrentRegion(TestApp.region("kzn", "Kazan"));
        CartTest.addThroughCatalog(activity, "Mug 250 ml");
        // Back from the pre-cart returns to the product page.
        activity.onBackPressed();
        idle();
        View pages = screen().getView();
        waitUntil("the product page", () -> shows(pages, "Mug 250 ml"));
        ((ViewGroup) pages.findViewById(R.id.product_modifications)).getChildAt(0).performClick();
        idle();
        RecyclerView values = screen().getView().findViewById(R.id.modificationsList);
        // Taps the row of every "500 ml" match, since each title's parent is the clickable row.
        for (View title : viewsWithText(values, "500 ml")) ((View) title.getParent()).performClick();
        // The region cannot load that modification, so a "Network error" toast is the expected
        // result.
        waitUntil("the failed load", () -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        pages.findViewById(R.id.product_add_to_cart).performClick();
        idle();
        // After the failed switch, adding to the cart still works on the mug the page showed
        // before.
        assertTrue(shows(screen().getView(), "Mug 250 ml"));
        activity.onBackPressed();
        idle();
        View again = screen().getView();
        // Back again must still show the mug, not the modification that failed.
        waitUntil("the product page after Back", () -> shows(again, "Mug 250 ml"));
    }

    @Test
    public void productPageSwitchesModificationAndAddsToThePreCartAndTheCart() {
        TestApp.openFromMenu(activity, "Catalog");
        ((EditText) activity.findViewById(R.id.searchField)).setText("Arabica beans 250");
        // The search narrows the list so the 250 g beans are child 0 below.
        waitUntil("the searched item", () -> titles().contains("Arabica beans 250 g"));
        ((RecyclerView) activity.findViewById(R.id.list_catalog_items)).getChildAt(0).performClick();
        idle();
        View pages = screen().getView();
        // Name and price arrive together, so both are awaited before reading the description.
        waitUntil("the product page", () -> shows(pages, "Arabica beans 250 g") && shows(pages, "390.00"));
        WebView description = pages.findViewById(R.id.fragment_product_description_text);
        // The description is given to the WebView through loadDataWithBaseURL, which the shadow
        // records.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Medium roast, Ethiopia."));

        ((ViewGroup) pages.findViewById(R.id.product_modifications)).getChildAt(0).performClick();
        idle();
        // Tapping the first modification group opens the list of its values.
        assertTrue(screen() instanceof ModificationsFragment);
        RecyclerView values = screen().getView().findViewById(R.id.modificationsList);
        assertTrue(shows(values, "1 kg"));
        View oneKg = (View) viewsWithText(values, "1 kg").get(0).getParent();
        oneKg.performClick();
        // The radio button is checked right after the taps, before idle(), on a freshly laid-out
        // copy of the list.
        oneKg.performClick(); // a second tap before the list is laid out again
        View chosen = (View) viewsWithText(CartTest.layout(values), "1 kg").get(0).getParent();
        assertTrue(((RadioButton) chosen.findViewById(R.id.modificationRadioButton)).isChecked());
        idle();
        assertTrue(screen() instanceof ProductsNavigationFragment);
        // Choosing "1 kg" returns to the product page, which switches to the 1 kg item at 1290.00.
        waitUntil("the chosen modification's item", () -> shows(pages, "Arabica beans 1 kg") && shows(pages, "1290.00"));

        pages.findViewById(R.id.product_add_to_cart).performClick();
        idle();
        assertTrue(screen() instanceof PreCartFragment);
        View preCart = screen().getView();
        assertTrue(shows(preCart, "Arabica beans 1 kg"));
        // The stepper starts at 1, so one plus makes 2.
        preCart.findViewById(R.id.stepper_plus).performClick();
        idle();
        assertEquals("2", ((EditText) preCart.findViewById(R.id.stepper_counter)).getText().toString());
        // 2 × 1290.00 = 2580.00; all screen texts form the failure message.
        assertTrue(TestApp.texts(preCart).toString(), shows(preCart.findViewById(R.id.fragment_cart_total_cost), "2580.00"));

        // Back from the pre-cart: the product page is shown again, still at the chosen modification
        activity.onBackPressed();
        idle();
        View again = screen().getView();
        // The Back page is a new view, so it is read again rather than reusing the earlier one.
        waitUntil("the product page after Back", () -> shows(again, "Arabica beans 1 kg"));
        again.findViewById(R.id.product_add_to_cart).performClick();
        idle();
        preCart = screen().getView();
        // Adding the same item again raises its count from 2 to 3.
        assertEquals("3", ((EditText) preCart.findViewById(R.id.stepper_counter)).getText().toString());
        preCart.findViewById(R.id.fragment_cart_purchase).performClick();
        idle();
        // Purchase from the pre-cart leads to the cart screen.
        assertTrue(screen() instanceof CartViewImpl);
    }

    /**
     * Null when no fragment sits in the placeholder; callers then fail on getView() or instanceof.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    /**
     * Clicks every entry whose text equals the item exactly; with no match nothing is clicked, but
     * idle() still runs.
     */
    private void chooseInLatestDialog(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i).toString())) list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    /** Titles of the catalog rows, laid out as shown. */
    private List<String> titles() {
        // Only attached children are read, so rows scrolled out of the list are not in the result.
        RecyclerView list = CartTest.layout(activity.findViewById(R.id.list_catalog_items));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.catalog_item_title)).getText().toString());
        return out;
    }

    /**
     * With FIND_VIEWS_WITH_TEXT Android matches by case-insensitive containment, so "1 kg" also
     * matches longer texts that hold it.
     */
    private static List<View> viewsWithText(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out;
    }
}
