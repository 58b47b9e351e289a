/*
 * Checkout flows end to end: cart, checkout fragment, fields found by their TextInputLayout hint,
 * choices picked from dialogs, and orders checked on TestApp.server(). Before a checkout click
 * each test counts the server's stored orders. Index `sent` then picks its own order, and an
 * unchanged count proves a refused click sent nothing. waitForSuccess waits for the success screen
 * and checks that its number matches the stored order and that the cart is empty. payAndCheck
 * covers card payment through the payment web page. setUp empties the cart so only items added in
 * the test count.
 */
package com.melranor.reference;

import android.app.Instrumentation;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.order.NewProcedureCheckoutFragment;
import com.melranor.reference.fragments.order.OrderSuccessFragment;
import com.melranor.reference.fragments.support.WebStaticFragment;
import com.melranor.reference.utils.MainMenu;
import com.melranor.reference.utils.ShopDataStorage;

import apps.punksta.openactionbar.IActionBar;

import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melranor.reference.CartTest.addThroughCatalog;
import static com.melranor.reference.CartTest.screen;
import static com.melranor.reference.TestApp.idle;
import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.startInMoscow();
        // Without clearing, items from another test could change totals and counts.
        ReferenceApplication.getInstance().getCart().clear();
    }

    @Test
    public void aCashOrderNeedsTheRequiredFieldsReachesTheServerAndEmptiesTheCart() throws Exception {
        addThroughCatalog(activity, "Glass teapot");
        openCheckout();
        choose(R.id.delivery_methods_button, "Courier");
        choose(R.id.payment_type_button, "Cash");
        input("Phone").setText("9001234567");
        input("Address").setText("Tverskaya 1");
        // The order count before the click; the new order is read at this index.
        int sent = TestApp.server().orders().size();
        click(R.id.checkout_button);
        // A missing name fails validation on the field and sends no order.
        assertEquals("Incorrect value", String.valueOf(layout("Name").getError()));
        assertEquals(sent, TestApp.server().orders().size());

        input("Name").setText("Ann");
        click(R.id.checkout_button);
        // Returns the order stored at index sent, after the success screen matched it.
        Map<String, Object> order = waitForSuccess(sent);
        // One glass teapot gives 1090.0, and the screen shows it grouped as "1 090".
        assertEquals(1090.0, order.get("totalCost"));
        assertTrue(shows(screen(activity).getView().findViewById(R.id.sum_of_order), "1 090"));
        Map<String, Object> sentOrder = cast(order.get("order"));
        assertEquals("courier", sentOrder.get("deliveryType"));
        assertEquals("Ann", cast(sentOrder.get("orderInfo")).get("name"));
        // The first sent item carries the catalog id "21" as a string.
        assertEquals("21", cast(((List<?>) sentOrder.get("items")).get(0)).get("id"));
        // the cart hands the order to the statistics agent
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(l -> l.msg.startsWith("order " + order.get("id") + " cost")));
    }

    @Test
    public void aCardPaymentEndsOnTheSuccessScreenAndTheSavedCardIsSentNextTime() throws Exception {
        addThroughCatalog(activity, "Glass teapot");
        openCheckout();
        input("Name").setText("Ann");
        input("Phone").setText("9001234567");
        choose(R.id.delivery_methods_button, "Pick-up");
        choose(R.id.payment_type_button, "Card online");
        // Entries match by prefix, so "**** 4242" picks that saved card.
        choose(R.id.saved_cards_button, "**** 4242");
        input("CVC").setText("123");
        payAndCheck("123");

        // the next checkout restores the fields, the payment type and the card; its own payment ends on its own order
        addThroughCatalog(activity, "Glass teapot");
        openCheckout();
        // The name typed for the earlier order comes back without being typed again.
        assertEquals("Ann", input("Name").getText().toString());
        choose(R.id.delivery_methods_button, "Pick-up");
        // After the delivery method is picked again, the card button already shows the saved card.
        assertTrue(shows(screen(activity).getView().findViewById(R.id.saved_cards_button), "**** 4242"));
        click(R.id.saved_cards_button);
        ListView cards = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list dialog checks the saved card, and dismissing it keeps that choice.
        assertEquals("**** 4242", cards.getAdapter().getItem(cards.getCheckedItemPosition()).toString());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        input("CVC").setText("321");
        // The new CVC must reach the server in this order, not the earlier "123".
        payAndCheck("321");
    }

    @Test
    public void bonusesAreLimitedByTheOrderProportion() throws Exception {
        TestApp.openFromMenu(activity, "Profile");
        ((TextInputLayout) activity.findViewById(R.id.email_text_input_layout)).getEditText().setText("demo@example.com");
        ((TextInputLayout) activity.findViewById(R.id.password_text_input_layout)).getEditText().setText("secret");
        activity.findViewById(R.id.log_in_button).performClick();
        // The login finishes only when a profile access token is stored.
        waitUntil("the login", () -> ShopDataStorage.getInstance().getProfileAccessToken() != null);
        addThroughCatalog(activity, "Mug 350 ml");
        addThroughCatalog(activity, "Hibiscus");
        openCheckout();
        input("Name").setText("Ann");
        input("Phone").setText("9001234567");
        choose(R.id.delivery_methods_button, "Pick-up");
        choose(R.id.payment_type_button, "Cash");
        // 300 bonuses, at most half of the 510 order: 255
        waitUntil("the bonus limits", () -> shows(screen(activity).getView().findViewById(R.id.bonus_text_view2), "no more than 255.0"));
        // 256 is one over the limit, so the field shows an error and nothing is sent.
        input("Bonuses").setText("256");
        int sent = TestApp.server().orders().size();
        click(R.id.checkout_button);
        assertEquals("Incorrect value", String.valueOf(layout("Bonuses").getError()));
        assertEquals(sent, TestApp.server().orders().size());
        input("Bonuses").setText("255");
        click(R.id.checkout_button);
        // The stored totalCost equals 255, matching 510 less the 255 bonuses.
        assertEquals(255.0, waitForSuccess(sent).get("totalCost"));
    }

    @Test
    public void anotherDeliveryMethodOrCityDropsTheChoicesMadeForTheOldOne() throws Exception {
        addThroughCatalog(activity, "Glass teapot");
        openCheckout();
        // Held before the changes, so its visibility can be read after each choice.
        View cards = screen(activity).getView().findViewById(R.id.saved_cards_button);
        choose(R.id.delivery_methods_button, "Courier");
        choose(R.id.payment_type_button, "Card online");
        assertEquals(View.VISIBLE, cards.getVisibility());
        // the card list belongs to the dropped payment type
        choose(R.id.delivery_methods_button, "Pick-up");
        // Another delivery method drops the card payment, and the card list goes with it.
        assertEquals(View.GONE, cards.getVisibility());
        choose(R.id.payment_type_button, "Cash");
        input("Name").setText("Ann");
        input("Phone").setText("9001234567");

        // Kazan has no pick-up: the order waits for a method of the new city
        Spinner city = screen(activity).getView().findViewById(R.id.city_spinner);
        // The old Name layout is kept to notice when the fields are rebuilt for the new city.
        TextInputLayout name = layout("Name");
        for (int i = 0; i < city.getAdapter().getCount(); i++)
            if ("Kazan".equals(city.getAdapter().getItem(i).toString())) city.setSelection(i);
        // A different layout object means the form was built again for Kazan.
        waitUntil("the fields of Kazan", () -> layout("Name") != name);
        click(R.id.checkout_button);
        // With no delivery method chosen for Kazan, checkout only shows this toast.
        assertEquals("Delivery method", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnToTheAppKeepsTheTypedFieldsAndLeavingGivesTheCartIconBack() throws Exception {
        addThroughCatalog(activity, "Glass teapot");
        // The cart icon is visible while shopping and hidden during checkout.
        View cartIcon = ((IActionBar) activity.findViewById(R.id.action_bar)).getView(MainMenu.cart);
        assertEquals(View.VISIBLE, cartIcon.getVisibility());
        openCheckout();
        assertEquals(View.GONE, cartIcon.getVisibility());
        input("Name").setText("Ann");
        TextInputLayout name = layout("Name");
        // to the background and back
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, start, resume, in the order the platform uses for going to the background
        // and back.
        app.callActivityOnPause(activity);
        app.callActivityOnStop(activity);
        app.callActivityOnStart(activity);
        app.callActivityOnResume(activity);
        // The fields are rebuilt on return, yet the typed name must survive.
        waitUntil("the fields built again", () -> layout("Name") != name);
        assertEquals("Ann", input("Name").getText().toString());
        activity.onBackPressed();
        idle();
        // Leaving checkout shows the cart icon again.
        assertEquals(View.VISIBLE, cartIcon.getVisibility());
    }

    private void payAndCheck(String cvc) throws Exception {
        int sent = TestApp.server().orders().size();
        click(R.id.checkout_button);
        waitUntil("the payment page", () -> screen(activity) instanceof WebStaticFragment);
        WebView page = screen(activity).getView().findViewById(R.id.webView);
        // Drops the query so the path can be compared; a URL with no "?" stays whole.
        String url = shadowOf(page).getLastLoadedUrl().split("\\?")[0];
        Map<String, Object> order = TestApp.server().orders().get(sent);
        // The payment page is opened for the order the server stored last.
        assertTrue(url, url.endsWith("/pay/" + order.get("id")));
        Map<String, Object> payment = cast(cast(order.get("order")).get("paymentType"));
        assertEquals("**** 4242", payment.get("card"));
        assertEquals(cvc, payment.get("cvc"));
        // The page's client takes over the "/result" URL instead of loading it, which leads on to
        // the success screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "/result"));
        waitForSuccess(sent);
        // The cart logs each finished order under the "Statistics" tag with its id and cost.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(l -> l.msg.startsWith("order " + order.get("id") + " cost")));
    }

    /** The success screen of the order the server stored after the first sent ones. */
    private Map<String, Object> waitForSuccess(int sent) throws Exception {
        waitUntil("the success screen", () -> screen(activity) instanceof OrderSuccessFragment);
        Map<String, Object> order = TestApp.server().orders().get(sent);
        assertEquals(order.get("id"), ((TextView) screen(activity).getView().findViewById(R.id.number_of_order_text_view)).getText().toString());
        // A successful order leaves the cart with no items.
        assertEquals(0, ReferenceApplication.getInstance().getCart().getItemsCount());
        return order;
    }

    private void openCheckout() {
        TestApp.openFromMenu(activity, "Cart");
        click(R.id.fragment_cart_purchase);
        assertTrue(screen(activity) instanceof NewProcedureCheckoutFragment);
        // The Name field and the delivery button appear after loading, so later choose and input
        // calls would find nothing before that.
        waitUntil("the static fields and delivery methods", () -> layout("Name") != null
                && screen(activity).getView().findViewById(R.id.delivery_methods_button).getVisibility() == View.VISIBLE);
    }

    /**
     * Looks the id up in the current screen only, so the view must belong to it.
     */
    private void click(int id) {
        screen(activity).getView().findViewById(id).performClick();
        idle();
    }

    /** Opens a choice list of the checkout and taps the entry starting with the given text. */
    private void choose(int button, String entry) {
        // Every entry starting with the text is clicked, then idle() runs; with no match only
        // idle() runs.
        click(button);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().startsWith(entry)) list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    /**
     * Fails with a NullPointerException when no field has that hint.
     */
    private TextView input(String hint) {
        return layout(hint).getEditText();
    }

    private TextInputLayout layout(String hint) {
        return find(screen(activity).getView(), hint);
    }

    /**
     * Depth-first in child order; returns the first match, or null when none exists.
     * String.valueOf turns a null hint into "null", so it never matches a real label.
     */
    private static TextInputLayout find(View view, String hint) {
        if (view instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) view).getHint())))
            return (TextInputLayout) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextInputLayout found = find(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
