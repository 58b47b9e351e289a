/*
 * Robolectric tests of the cart in MainDashboardActivity. Items are added the way a user adds
 * them, through catalog search and the product page. The tests then check the cart screen's count,
 * totals, steppers, delete dialog, minimum-order banner and checkout button against the cart
 * model. A second test covers the pre-cart rows and a region change that drops an item the new
 * region does not sell. The helpers look up views inside the fragment in the placeholder, and
 * layout forces a RecyclerView to create its rows.
 */
package com.melranor.reference;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.utils.MainMenu;
import com.melranor.reference.fragments.order.NewProcedureCheckoutFragment;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.view.CartViewImpl;

import apps.punksta.openactionbar.IActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.melranor.reference.TestApp.idle;
import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // The cart is cleared after the app starts, so every test begins with an empty cart.
        activity = TestApp.startInMoscow();
        ReferenceApplication.getInstance().getCart().clear();
    }

    @Test
    public void cartChangesQuantitiesDeletesOnConfirmationKeepsTheMinimumAndChecksOut() {
        addThroughCatalog(activity, "Green tea Sencha");
        addThroughCatalog(activity, "Black tea Assam");
        openCart();
        waitUntil("the cart rows", () -> shows(items(), "Green tea Sencha") && shows(items(), "Black tea Assam"));
        // One of each item: 110 + 120 = 230.
        assertTotal("Items: 2", "230.00");
        // below the shop's minimum of 500: the banner tells what is missing and checkout is off
        waitUntil("the minimum order banner", () -> shows(banner(), "500.00") && shows(banner(), "270.00"));
        assertFalse(checkout().isEnabled());

        // Two Sencha at 120 each make a row total of 240, and the cart total becomes 110 + 240 =
        // 350.
        row("Green tea Sencha").findViewById(R.id.stepper_plus).performClick();
        idle();
        assertTotal("Items: 3", "350.00");
        assertTrue(shows(row("Green tea Sencha"), "240.00"));
        ((EditText) row("Green tea Sencha").findViewById(R.id.stepper_counter)).setText("4");
        idle();
        assertTotal("Items: 5", "590.00");
        // The action bar's cart badge shows the item count, not the number of rows.
        assertEquals("5", ((TextView) ((IActionBar) activity.findViewById(R.id.action_bar)).getView(MainMenu.cart)).getText().toString());
        assertTrue(checkout().isEnabled());
        // With 3 Sencha the total is 3 × 120 + 110 = 470, below the minimum again, and 500 − 470 =
        // 30 is missing.
        row("Green tea Sencha").findViewById(R.id.stepper_minus).performClick();
        idle();
        assertTotal("Items: 4", "470.00");
        assertFalse(checkout().isEnabled());
        assertTrue(shows(banner(), "30.00"));

        // minus at 1 asks; "cancel" keeps the item, the delete button asks again and "delete" removes it
        row("Black tea Assam").findViewById(R.id.stepper_minus).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shows(items(), "Black tea Assam"));
        assertTotal("Items: 4", "470.00");
        row("Black tea Assam").findViewById(R.id.fragment_cart_delete_button).performClick();
        // Deleting Assam leaves 3 × 120 = 360, and the cart model no longer holds the id "2" that
        // the test checks.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(shows(items(), "Black tea Assam"));
        assertTotal("Items: 3", "360.00");
        assertEquals(0, ReferenceApplication.getInstance().getCart().quantity("2"));

        // Two more Sencha make 5 × 120 = 600, which turns checkout on.
        row("Green tea Sencha").findViewById(R.id.stepper_plus).performClick();
        row("Green tea Sencha").findViewById(R.id.stepper_plus).performClick();
        idle();
        assertTrue(checkout().isEnabled());
        checkout().performClick();
        idle();
        assertTrue(screen() instanceof NewProcedureCheckoutFragment);
        // the cart screen is gone: a cart change reaches no minimum-order answer meant for it
        addThroughCatalog(activity, "Hibiscus");
        // Any log under this presenter's tag after the cart screen is gone would mean an answer
        // reached the left screen.
        assertTrue(ShadowLog.getLogsForTag("com.melranor.reference.presenter.CartPresenterImp").isEmpty());
    }

    @Test
    public void thePreCartKeepsEachAmountAndAnItemTheServerNoLongerHasLeavesTheCart() {
        addThroughCatalog(activity, "Gaiwan"); // sold in Moscow only
        addThroughCatalog(activity, "Gaiwan");
        addThroughCatalog(activity, "Milk oolong");
        // to the cart and back: each pre-cart row shows its own amount
        screen().getView().findViewById(R.id.fragment_cart_purchase).performClick();
        idle();
        assertTrue(screen() instanceof CartViewImpl);
        activity.onBackPressed();
        idle();
        ViewGroup rows = screen().getView().findViewById(R.id.cart_wrapper);
        // Rows follow the order of adding: i = 0 is Gaiwan, expected "2", and i = 1 is Milk
        // oolong, expected "1".
        for (int i = 0; i < 2; i++)
            assertEquals(String.valueOf(2 - i), ((EditText) rows.getChildAt(i).findViewById(R.id.stepper_counter)).getText().toString());
        // The cart model agrees with the row: two of item "22".
        assertEquals(2, ReferenceApplication.getInstance().getCart().quantity("22"));
        // Switching to Kazan makes the next cart load drop Gaiwan, which only Moscow sells.
        ShopDataStorage.getInstance().setCurrentRegion(TestApp.region("kzn", "Kazan"));
        openCart();
        waitUntil("the refreshed cart", () -> !shows(items(), "Gaiwan"));
        assertTrue(shows(items(), "Milk oolong"));
        // Only Milk oolong is left: one item, 210.
        assertTotal("Items: 1", "210.00");
        assertEquals(0, ReferenceApplication.getInstance().getCart().quantity("22"));
    }

    /** Adds one piece of the item the way a user does: catalog search, product page, "add to cart". */
    static void addThroughCatalog(MainDashboardActivity activity, String title) {
        TestApp.openFromMenu(activity, "Catalog");
        ((EditText) activity.findViewById(R.id.searchField)).setText(title);
        RecyclerView list = activity.findViewById(R.id.list_catalog_items);
        // Waiting for exactly one match makes sure that the click on the first row opens the
        // wanted item; layout is run first so the child count reflects the search results.
        waitUntil(title + " in the catalog", () -> layout(list).getChildCount() == 1 && shows(list, title));
        list.getChildAt(0).performClick();
        idle();
        View page = screen(activity).getView();
        waitUntil("the product page of " + title, () -> shows(page, title));
        page.findViewById(R.id.product_add_to_cart).performClick();
        idle();
    }

    private void openCart() {
        TestApp.openFromMenu(activity, "Cart");
        assertTrue(screen() instanceof CartViewImpl);
    }

    /**
     * Runs the queued work so the dialog exists, and checks that it is the remove question before
     * answering it.
     */
    private void answer(int button) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Remove the item?"));
        dialog.getButton(button).performClick();
        idle();
    }

    private void assertTotal(String count, String cost) {
        View view = screen().getView();
        assertEquals(count, ((TextView) view.findViewById(R.id.fragment_cart_count)).getText().toString());
        assertTrue(shows(view.findViewById(R.id.fragment_cart_total_cost), cost));
    }

    private View banner() {
        return screen().getView().findViewById(R.id.min_order_price_view);
    }

    private View checkout() {
        return screen().getView().findViewById(R.id.fragment_cart_purchase);
    }

    private RecyclerView items() {
        return layout(screen().getView().findViewById(R.id.fragment_cart_view_items));
    }

    /**
     * Fails with a clear AssertionError when no row shows the title; the rows are searched after
     * items has laid the list out.
     */
    private View row(String title) {
        RecyclerView items = items();
        for (int i = 0; i < items.getChildCount(); i++)
            if (shows(items.getChildAt(i), title)) return items.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    /**
     * Robolectric gives the list no size, so it has no rows as children. An exact 480 × 20000
     * measure and layout lets it bind every row that fits in that height.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private Fragment screen() {
        return screen(activity);
    }

    /**
     * Static so that addThroughCatalog, which has no test instance, can use it too.
     */
    static Fragment screen(MainDashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }
}
