/*
 * Robolectric tests that drive the account screens of MainDashboardActivity through real clicks:
 * registration, logout, login, password recovery, a kept or stale token, the order history, and
 * the failure dialogs when the server stops. Each test starts from setUp's reset storage and
 * Moscow region, opens Profile from the menu, and waits with waitUntil for answers that arrive
 * asynchronously. The helpers read the fragment in the placeholder, the form fields built into a
 * container, and the latest dialog. post calls the server directly, as a separate client, to
 * prepare the data that the UI later reads.
 */
package com.melranor.reference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.LoginFragment;
import com.melranor.reference.fragments.PasswordRecoveryFragment;
import com.melranor.reference.fragments.ProfileFragment;
import com.melranor.reference.fragments.RegistrationFragment;
import com.melranor.reference.fragments.UserOrderedItemsFragment;
import com.melranor.reference.fragments.UserOrdersFragment;
import com.melranor.reference.fragments.support.WebStaticFragment;
import com.melranor.reference.utils.ShopDataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.melranor.reference.TestApp.idle;
import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.texts;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by each test through TestApp.start; every helper reads it, so the helpers can only run
     * after start.
     */
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before any storage is touched, and the region is set after the
        // reset, so each test starts in Moscow whatever the previous test chose.
        TestApp.server();
        TestApp.resetStorage();
        ShopDataStorage.getInstance().setCurrentRegion(TestApp.region("msk", "Moscow"));
    }

    @Test
    public void registersLogsOutFailsALoginAndLogsIn() {
        // With no token, opening Profile lands on the login screen, which the next assertion
        // checks.
        ShopDataStorage.getInstance().setProfileAccessToken(null);
        activity = TestApp.start();
        TestApp.openFromMenu(activity, "Profile");
        assertTrue(screen() instanceof LoginFragment);
        activity.findViewById(R.id.go_to_registration_button).performClick();
        // The registration form arrives asynchronously; it has four fields, filled in the order
        // name, e-mail, phone, password further down.
        waitUntil("the registration fields", () -> fields(R.id.singup_fiels_linear_layout).size() == 4);
        // to the terms and back: the form is built again on the new view
        activity.findViewById(R.id.personal_data_text_view).performClick();
        idle();
        assertTrue(screen() instanceof WebStaticFragment);
        activity.onBackPressed();
        assertTrue(screen() instanceof RegistrationFragment);
        // The first field's view is kept so the wait below can tell when the form has been
        // replaced by newly built views.
        TextInputLayout cached = fields(R.id.singup_fiels_linear_layout).get(0);
        waitUntil("the fields asked again", () -> fields(R.id.singup_fiels_linear_layout).get(0) != cached);
        List<TextInputLayout> form = fields(R.id.singup_fiels_linear_layout);
        // Field 3 is the password and must hide its text.
        assertTrue(form.get(3).getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // Masking with TYPE_MASK_CLASS keeps only the class bits; for example, TYPE_CLASS_TEXT
        // combined with an e-mail variation masks to TYPE_CLASS_TEXT, so any text variation
        // passes.
        assertEquals(InputType.TYPE_CLASS_TEXT, form.get(1).getEditText().getInputType() & InputType.TYPE_MASK_CLASS);
        // nanoTime makes the address unique on each run, so registering never collides with a user
        // created by an earlier run.
        String email = "new" + System.nanoTime() + "@example.com";
        // The first attempt uses an address the server already knows, to get its error on the
        // e-mail field; only that field is then replaced on the same form.
        type(form, "New User", "demo@example.com", "9001112233", "pw1");
        activity.findViewById(R.id.sing_up_button).performClick();
        waitUntil("the server's error on the e-mail", () -> "This e-mail is already registered".equals(String.valueOf(form.get(1).getError())));
        form.get(1).getEditText().setText(email);
        activity.findViewById(R.id.sing_up_button).performClick();
        waitUntil("the new user's profile", () -> screen() instanceof ProfileFragment && shows(content(), email));
        // The typed phone 9001112233 is shown formatted with a +7 prefix.
        assertTrue(texts(content()).containsAll(Arrays.asList("New User", "+7 900 111 22 33", "0.0")));

        activity.findViewById(R.id.cabinet_log_out_btn).performClick();
        waitUntil("the login screen", () -> screen() instanceof LoginFragment);
        // Logout must drop the stored token, not just change the screen.
        assertNull(ShopDataStorage.getInstance().getProfileAccessToken());
        // The login fields are found by their own ids, not through fields, because the login form
        // is not built into a container.
        List<TextInputLayout> login = Arrays.asList((TextInputLayout) activity.findViewById(R.id.email_text_input_layout),
                (TextInputLayout) activity.findViewById(R.id.password_text_input_layout));
        // Sending the empty form only runs the queued work, with no wait for the server; the
        // e-mail field shows the error right away.
        activity.findViewById(R.id.log_in_button).performClick();
        idle();
        assertEquals("E-mail", String.valueOf(login.get(0).getError()));
        type(login, email, "wrong");
        activity.findViewById(R.id.log_in_button).performClick();
        waitUntil("the login failed dialog", TestApp::dialogShown);
        assertTrue(texts(dialogView()).containsAll(Arrays.asList("Login failed", "Wrong e-mail or password")));
        ok();
        // Only the password is corrected; the e-mail typed before stays in place.
        login.get(1).getEditText().setText("pw1");
        activity.findViewById(R.id.log_in_button).performClick();
        waitUntil("the profile after login", () -> screen() instanceof ProfileFragment && shows(content(), "New User"));
        assertTrue(ShopDataStorage.getInstance().getProfileAccessToken() != null);
    }

    @Test
    public void keptTokenOpensTheProfileAndMyOrdersWithTheirItems() throws Exception {
        String email = "buyer" + System.nanoTime() + "@example.com";
        // The user is registered over HTTP rather than through the UI; the reply's data object
        // carries the accessToken that the app is given next.
        Map<?, ?> registered = post("cabinet/registration", null,
                "{\"name\":\"Buyer\",\"email\":\"" + email + "\",\"phone\":\"+7 900\",\"password\":\"p\"}");
        String token = (String) ((Map<?, ?>) registered.get("data")).get("accessToken");
        // The order holds one of item 2 and two of item 1; the ordered-items rows later show 110
        // and 120, and 110 + 2 × 120 gives the expected cost of 350.
        String num = (String) post("api/orders", token, "{\"region\":{\"id\":\"msk\"},\"order\":{\"deliveryType\":\"pickup\","
                + "\"orderInfo\":{\"name\":\"Buyer\",\"phone\":\"+7 900\"},\"paymentType\":{\"type\":\"cash\"},"
                + "\"items\":[{\"id\":\"2\",\"count\":1},{\"id\":\"1\",\"count\":2}]}}").get("num");
        // The token is in storage before the app starts, so opening Profile goes straight to the
        // profile instead of the login screen.
        ShopDataStorage.getInstance().setProfileAccessToken(token);
        TestApp.resetStorage();
        activity = TestApp.start();
        TestApp.openFromMenu(activity, "Profile");
        waitUntil("the kept user's profile", () -> screen() instanceof ProfileFragment && shows(content(), email));
        activity.findViewById(R.id.cabinet_show_orders_btn).performClick();
        idle();
        assertTrue(screen() instanceof UserOrdersFragment);
        RecyclerView orders = activity.findViewById(R.id.cabinet_orders_list);
        waitUntil("the order", () -> shows(orders, num));
        // The user was just created, so the list holds exactly this one order.
        assertEquals(1, orders.getAdapter().getItemCount());
        assertTrue(texts(orders).containsAll(Arrays.asList("Registered", "Delivery: Pick-up from a shop")));
        assertTrue(shows(orders, "Cost: 350"));
        // ordered items, orders and profile left before their answers: no answer lands on a left view
        orders.getChildAt(0).performClick();
        // Running the pending transactions makes screen return the items fragment at once, so its
        // progress bar can be captured before the screen is left.
        activity.getSupportFragmentManager().executePendingTransactions();
        View itemsProgress = ((UserOrderedItemsFragment) screen()).getProgressBar();
        // Each back press leaves a screen whose request is still pending; its spinner view is
        // captured as the screen is left.
        activity.onBackPressed();
        View ordersSpinner = activity.findViewById(R.id.cabinet_orders_spinner);
        activity.onBackPressed();
        assertTrue(screen() instanceof ProfileFragment);
        View profileSpinner = activity.findViewById(R.id.cabinet_profile_spinner);
        activity.findViewById(R.id.cabinet_show_orders_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView again = activity.findViewById(R.id.cabinet_orders_list);
        waitUntil("the order again", () -> shows(again, num));
        // All three left screens keep their spinners visible, so none of the late answers touched
        // a view no longer shown.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE),
                Arrays.asList(itemsProgress.getVisibility(), ordersSpinner.getVisibility(), profileSpinner.getVisibility()));
        again.getChildAt(0).performClick();
        idle();
        assertTrue(screen() instanceof UserOrderedItemsFragment);
        RecyclerView items = activity.findViewById(R.id.cabinet_ordered_items_list);
        // One row for each item of the order.
        waitUntil("the ordered items", () -> items.getChildCount() == 2);
        List<String> first = texts(items.getChildAt(0)), second = texts(items.getChildAt(1));
        // The item title, the count with its unit and the price must all be in the same row.
        assertTrue(first.toString(), first.contains("Black tea Assam") && first.contains("1 шт.") && shows(items.getChildAt(0), "110"));
        assertTrue(second.toString(), second.contains("Green tea Sencha") && second.contains("2 шт.") && shows(items.getChildAt(1), "120"));

        // the server gone: the failed items lead back to the orders, whose failure leads back to the profile's
        activity.onBackPressed();
        RecyclerView last = activity.findViewById(R.id.cabinet_orders_list);
        waitUntil("the order once more", () -> shows(last, num));
        // The server stops only after the orders have loaded, so it is the items request from the
        // next click that fails.
        TestApp.server().stop();
        last.getChildAt(0).performClick();
        waitUntil("the orders' failure", () -> screen() instanceof UserOrdersFragment && TestApp.dialogShown());
        assertTrue(shows(dialogView(), "Unexpected error"));
        ok();
        // Confirming the orders screen's dialog returns to the profile, whose own reload fails
        // too.
        waitUntil("the profile's failure", () -> screen() instanceof ProfileFragment && TestApp.dialogShown());
        assertTrue(shows(dialogView(), "Unexpected error"));
    }

    @Test
    public void withTheServerGoneTheFormsShowTheFailure() throws Exception {
        ShopDataStorage.getInstance().setProfileAccessToken(null);
        activity = TestApp.start();
        TestApp.openFromMenu(activity, "Profile");
        activity.findViewById(R.id.forgot_password_button).performClick();
        waitUntil("the recovery field", () -> fields(R.id.recovery_fields_layout).size() == 1);
        // The address is typed while the server is still up; the server stops just before sending,
        // so only the request itself fails.
        fields(R.id.recovery_fields_layout).get(0).getEditText().setText("demo@example.com");
        TestApp.server().stop();
        activity.findViewById(R.id.send_button).performClick();
        // Recovery reports its failure with a toast, not a dialog.
        waitUntil("the recovery's failure", () -> "Unexpected error".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        // Calling server again before the registration fields are fetched gives that request a
        // server to answer it.
        TestApp.server();
        activity.findViewById(R.id.go_to_registration_button).performClick();
        waitUntil("the registration fields", () -> fields(R.id.singup_fiels_linear_layout).size() == 4);
        // to the terms and back with the server gone: the kept fields are built, the fields' failure is shown
        activity.findViewById(R.id.personal_data_text_view).performClick();
        idle();
        // The server stops while the terms are shown, so the request made on returning to the form
        // fails.
        TestApp.server().stop();
        activity.onBackPressed();
        waitUntil("the fields' failure", TestApp::dialogShown);
        assertTrue(shows(dialogView(), "Unexpected error"));
        ok();
        // The form kept from before is still built and can be filled, even though its refresh
        // failed.
        type(fields(R.id.singup_fiels_linear_layout), "New User", "new@example.com", "9001112233", "pw1");
        activity.findViewById(R.id.sing_up_button).performClick();
        waitUntil("the registration's failure", TestApp::dialogShown);
        assertTrue(shows(dialogView(), "Unexpected error"));
    }

    @Test
    public void staleTokenLeadsToLoginWherePasswordIsRecovered() {
        // A token the server does not accept; opening Profile must clear it and show the login
        // screen.
        ShopDataStorage.getInstance().setProfileAccessToken("stale");
        activity = TestApp.start();
        TestApp.openFromMenu(activity, "Profile");
        waitUntil("the login screen", () -> screen() instanceof LoginFragment);
        assertNull(ShopDataStorage.getInstance().getProfileAccessToken());
        activity.findViewById(R.id.forgot_password_button).performClick();
        idle();
        assertTrue(screen() instanceof PasswordRecoveryFragment);
        waitUntil("the recovery field", () -> fields(R.id.recovery_fields_layout).size() == 1);
        TextInputLayout mail = fields(R.id.recovery_fields_layout).get(0);
        mail.getEditText().setText("nobody@example.com");
        activity.findViewById(R.id.send_button).performClick();
        // The server's error lands on the recovery field itself, not in a dialog.
        waitUntil("the server's error on the field", () -> "No user with this e-mail".equals(String.valueOf(mail.getError())));
        mail.getEditText().setText("demo@example.com");
        activity.findViewById(R.id.send_button).performClick();
        waitUntil("the message dialog", TestApp::dialogShown);
        assertTrue(shows(dialogView(), "A new password has been sent to demo@example.com"));
        ok();
        // After the message is confirmed, the app returns to the login screen.
        idle();
        assertTrue(screen() instanceof LoginFragment);
    }

    /**
     * The fragment currently in the placeholder, which is how every test knows the current screen.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    private View content() {
        return activity.findViewById(R.id.fragment_placeholder);
    }

    /**
     * Each row of the container holds one TextInputLayout. A container not yet in the layout gives
     * an empty list, so the size waits simply poll until the form exists.
     */
    private List<TextInputLayout> fields(int container) {
        List<TextInputLayout> out = new ArrayList<>();
        ViewGroup group = activity.findViewById(container);
        for (int i = 0; group != null && i < group.getChildCount(); i++)
            out.add(group.getChildAt(i).findViewById(R.id.base_text_input_layout));
        return out;
    }

    /**
     * Values go to fields by position. Fewer values leave the last fields as they are; more values
     * than fields throw IndexOutOfBoundsException.
     */
    private static void type(List<TextInputLayout> fields, String... values) {
        for (int i = 0; i < values.length; i++) fields.get(i).getEditText().setText(values[i]);
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Presses the positive button of the newest dialog, then runs the work that the press queued.
     */
    private static void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The test's own request to the stand-in server, as another client of it. */
    private static Map<?, ?> post(String path, String token, String json) throws Exception {
        // The (?s) flag lets .* cross newlines, so the whole file is replaced by the captured
        // value; text such as "apiUrl" : "X" yields X. If the pattern does not match, the whole
        // file is kept and the URL below fails.
        String api = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/config.json")), "UTF-8")
                .replaceAll("(?s).*\"apiUrl\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        // The path is appended directly, so the configured apiUrl must end with a separator.
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token is sent as the bare Authorization value; registration passes null and sends
        // none.
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // The JSON reply is parsed into a plain Map; nested objects come back as maps too, which
        // is how the callers read data.accessToken.
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
    }
}
