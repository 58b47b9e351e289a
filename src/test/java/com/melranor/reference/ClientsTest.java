package com.melranor.reference;

import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.CabinetTokenResponse;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.ShopResponse;
import com.melranor.new_api.Api;
import com.melranor.new_api.Handler;
import com.melranor.new_api.methodParameters.ConfirmFormParam;
import com.melranor.new_api.methodParameters.GetItemsByIdsParam;
import com.melranor.new_api.methodParameters.RegionModelParam;
import com.melranor.new_api.models.MelranorError;
import com.melranor.new_api.models.ShopItemSerializable;
import com.melranor.new_api.models.ShopItemsResponse;
import com.melranor.new_api.models.feedback.FormConfirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** One client/server round trip per API, made by the app's own clients, and ErrorParser's error path. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    @Before
    public void setUp() throws Exception {
        TestApp.server();
        TestApp.resetStorage();
    }

    @Test
    public void newApiSendsTheRegionAndParsesItems() {
        AtomicReference<ShopItemsResponse> answer = new AtomicReference<>();
        Api.getInstance().getItemsByIds(new GetItemsByIdsParam(Arrays.asList("1", "22", "26")),
                new RegionModelParam(TestApp.region("msk", "Moscow"))).subscribe(answer::set);
        waitUntil("the items", () -> answer.get() != null);
        // 26 is sold only in Kazan
        assertEquals(2, answer.get().items.size());
        ShopItemSerializable tea = answer.get().items.get(0);
        assertEquals("Green tea Sencha", tea.title);
        assertEquals(120.0, tea.getPrice(), 0);
        assertEquals(150.0, tea.getOldPrice().get(), 0);
        assertNull(answer.get().items.get(1).getOldPrice().orElse(null));
    }

    @Test
    public void oldApiParsesTheShopOfARegion() throws Exception {
        ShopResponse shop = ReferenceApplication.getInstance().getExecutor().getShop("kzn");
        assertEquals(500.0, shop.shopInfo.minOrderCost, 0);
        ShopItem tea = shop.items.get(0);
        assertEquals("Green tea Sencha", tea.title);
        assertEquals(120.0, tea.cost.getCurrentConst(), 0);
        assertEquals(150.0, tea.cost.getOldCost(), 0);
        assertEquals("Volume", item(shop, "Mug 250 ml").getOfferModifications().get(0).getTitle());
        item(shop, "Chak-chak");
        assertEquals(0, shop.items.stream().filter(i -> i.title.equals("Gaiwan")).count());
    }

    private static ShopItem item(ShopResponse shop, String title) {
        return shop.items.stream().filter(i -> i.title.equals(title)).findFirst().get();
    }

    @Test
    public void cabinetLogsInAndReadsTheProfileWithTheToken() {
        AtomicReference<CabinetResponse<CabinetTokenResponse>> login = new AtomicReference<>();
        CabinetApi.getInstance().logInCabinet("demo@example.com", "secret", null, null, null, null).subscribe(login::set);
        waitUntil("the login", () -> login.get() != null);
        CabinetApi.getInstance().getAccessTokenHolder().setAccessToken(login.get().getData().getAccessToken());
        AtomicReference<CabinetResponse<CabinetProfileResponse>> profile = new AtomicReference<>();
        CabinetApi.getInstance().getUserProfile().subscribe(profile::set);
        waitUntil("the profile", () -> profile.get() != null);
        assertEquals("Demo User", profile.get().getData().getName());
        assertEquals(300.0, profile.get().getData().getBonus().amount, 0);
    }

    @Test
    public void aRefusedFormReachesTheHandlerAsTheServersError() {
        AtomicReference<MelranorError> error = new AtomicReference<>();
        Api.getInstance().postForm("feedback", new HashMap<>()).invoke(new Handler<ConfirmFormParam, FormConfirm>() {
            @Override
            public void onResult(FormConfirm result) {
            }

            @Override
            public void onBadArgument(MelranorError e, ConfirmFormParam param) {
                error.set(e);
            }

            @Override
            public void onException(Exception e) {
            }
        });
        waitUntil("the error", () -> error.get() != null);
        assertEquals("required_field", error.get().error);
        assertEquals("Fill in the field \"Phone\"", error.get().description);
    }
}
