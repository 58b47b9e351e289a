/*
 * Robolectric tests that drive the dashboard activity to screens holding a WebView, then check
 * what the view loaded or how its WebViewClient answers links. Each test gets its own activity
 * from setUp and opens a screen through the left menu, a button or an action. It then calls idle()
 * or waitUntil so posted work finishes before the fragment placeholder or the WebView shadow is
 * read. Both helpers look views up by id each time, so they see whatever screen was put in last.
 */
package com.melranor.reference;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.config.common.Config;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.LoginFragment;
import com.melranor.reference.fragments.RegistrationFragment;
import com.melranor.reference.fragments.order.OrderSuccessFragment;
import com.melranor.reference.fragments.support.WebStaticFragment;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.check_providers.PayCheckProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.melranor.reference.TestApp.idle;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test sees the screens or intents left by another.
        activity = TestApp.startInMoscow();
    }

    @Test
    public void articleFromTheLeftMenuShowsItsBodyFromTheServer() {
        WebView web = openFromMenu("About");
        // Polled rather than checked once, since the body only shows up after loading finishes;
        // until the view gets data the shadow's last load is null.
        waitUntil("the article body", () -> {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            return page != null && page.data.contains("Tea and coffee shops in Moscow");
        });
    }

    @Test
    public void checkProvidersTakeTheirLinksAndLeaveOthersToThePage() {
        WebView web = openFromMenu("About");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // By the WebViewClient contract, false leaves the link to the WebView and true means
        // something in the app handled it.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/news/delivery"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:shop@example.com"));
        // getNextStartedActivity takes the started intents off one at a time in order, so each
        // check has to follow its own link.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:shop@example.com", mail.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+74950000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74950000000", dial.getDataString());
        // This link becomes a screen change, not an intent; idle() lets the fragment change run
        // before screen() reads the placeholder.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/registration"));
        idle();
        assertTrue(screen() instanceof RegistrationFragment);
        assertTrue(client.shouldOverrideUrlLoading(web, "app://login"));
        idle();
        assertTrue(screen() instanceof LoginFragment);

        // The pay screen is opened directly with a check provider for order "7". The payment page
        // itself must load (false), while its "/result" url is taken and leads to
        // OrderSuccessFragment.
        FragmentUtils.replace(activity, WebStaticFragment.getInstanceToPay("http://example.com/pay/7", "Payment",
                new PayCheckProvider(new SuccessOrderData("7", 350f, "Registered"))), true);
        idle();
        // Looked up again because the pay screen brings its own WebView, not the one from the
        // About screen.
        WebView pay = activity.findViewById(R.id.webView);
        assertFalse(shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "http://example.com/pay/7"));
        assertTrue(shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "http://example.com/pay/7/result"));
        idle();
        assertTrue(screen() instanceof OrderSuccessFragment);
    }

    @Test
    public void conditionsLinkOpensThePersonalInfoUrlWithTheStoredRegionAndCart() {
        // The region and the cart are set before any screen opens so the conditions link can carry
        // them. The URL is expected to hold "spb", the name with the space as %20, and
        // user-cart=1.
        ShopDataStorage.getInstance().setCurrentRegion(TestApp.region("spb", "Saint Petersburg"));
        // Only id, title and cost.currentCost are given; Gson leaves every other object field
        // null.
        ShopItem tea = new Gson().fromJson("{\"id\":\"1\",\"title\":\"Green tea Sencha\",\"cost\":{\"currentCost\":120.0}}", ShopItem.class);
        ReferenceApplication.getInstance().getCart().setQuantity(tea, 2);
        openFromMenu("Profile");
        // Two clicks, each followed by idle(), reach the personal-data link; after the second the
        // placeholder must hold a WebStaticFragment.
        activity.findViewById(R.id.go_to_registration_button).performClick();
        idle();
        activity.findViewById(R.id.personal_data_text_view).performClick();
        idle();
        assertTrue(screen() instanceof WebStaticFragment);
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The query must start right after the configured personal-info URL, so a "?" has to
        // follow it directly.
        assertTrue(url, url.startsWith(Config.get().getApplicationData().getUrlPersonalInfo() + "?"));
        assertTrue(url, url.contains("region-name=Saint%20Petersburg&") && url.contains("region_id=spb") && url.contains("user-cart=1"));

        // a url without a scheme gets https, as it carries the user's data
        FragmentActionHandler.doAction(activity, new Action(ActionType.OPEN_URL, "shop.example.com/news"), false);
        idle();
        url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://shop.example.com/news?"));
    }

    /**
     * Returns null when the screen opened from the menu has no view with this id, as findViewById
     * does.
     */
    private WebView openFromMenu(String title) {
        TestApp.openFromMenu(activity, title);
        return activity.findViewById(R.id.webView);
    }

    /**
     * Whatever fragment sits in the placeholder now; with several added there, the last one added
     * is returned.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }
}
