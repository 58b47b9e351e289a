/*
 * Builds a web address with app, region, cart and user data appended as query parameters. The
 * constructor adds an https scheme when the address lacks http or https. Each getUrl call rebuilds
 * the query, so values such as the timestamp and cart reflect the moment of the call. Data comes
 * from the ReferenceApplication singleton and, for delivery contact details, from KeyValueStorage.
 */
package com.melranor.reference.models;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.annimon.stream.Optional;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.client.api.ApplicationInfo;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShoppingCart;
import com.melranor.new_api.KeyType;
import com.melranor.new_api.KeyValueStorage;
import com.melranor.new_api.models.Region;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.utils.ShopDataStorage;

import java.util.Map;

public class UrlFormatter {
    private String url;
    private Context context;

    public UrlFormatter(String url, Context context) {
        this.url = fixUrl(url);
        this.context = context;
    }

    public String getUrl() {
        return makeNewUrl();
    }

    private String makeNewUrl() {
        // Addresses containing .html are returned as given, without any added parameters.
        if (url.contains(".html")) {
            return url;
        }

        StringBuilder newUrl = new StringBuilder();
        if (url != null)
            newUrl.append(url);

        // Picks the separator so the added parameters extend an existing query instead of starting
        // a second one.
        if (url.contains("?"))
            newUrl.append("&");
        else
            newUrl.append("?");

        // Only the region block starts without a leading ampersand, so it must come first; the
        // later blocks each begin with & or are empty.
        newUrl.append(getRegionParameters());
        newUrl.append(getAppInfo());
        newUrl.append(getCartParameter());
        newUrl.append(getUserInfo());

        return newUrl.toString();
    }

    private String fixUrl(String url) {
        return !URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url) ? "https://" + url : url;
    }

    private String getRegionParameters() {
        Region region = ReferenceApplication.getInstance().getRegion().get();
        StringBuffer parameters = new StringBuffer();
        parameters.append("push-token=");
        parameters.append(ReferenceApplication.getInstance().getPushToken());
        String latitude = region.getLatitude();
        String longitude = region.getLongitude();
        if (latitude != null && longitude != null) {
            parameters.append("&coordinates=");
            parameters.append(latitude);
            // Drops the last four characters of each coordinate string, so 55.751244 is sent as
            // 55.7512; latitude and longitude are joined with a comma.
            parameters.delete(parameters.length() - 4, parameters.length());
            parameters.append(',');
            parameters.append(longitude);
            parameters.delete(parameters.length() - 4, parameters.length());
        }
        parameters.append("&region-name=");
        // The region title and the user and cart text values are percent-encoded with Uri.encode;
        // ids, tokens and app info are appended as they are.
        parameters.append(Uri.encode(region.getTitle()));
        parameters.append("&region_id=");
        parameters.append(region.getId());
        return parameters.toString();
    }

    private String getUserInfo() {
        ShopDataStorage shopDataStorage = ReferenceApplication.getInstance().getShopData();
        StringBuffer userInfo = new StringBuffer();
        CabinetProfileResponse cpr = shopDataStorage.getProfileInfo();
        if (cpr != null) {
            userInfo.append("&user-login=");
            userInfo.append(Uri.encode(cpr.getName()));
        }

        if (shopDataStorage.getProfileAccessToken() != null) {
            userInfo.append("&auth-token=");
            userInfo.append(shopDataStorage.getProfileAccessToken());
        }

        return userInfo.toString();
    }

    private String getAppInfo() {
        ApplicationInfo appInfo = ReferenceApplication.getInstance().getAppInfo();
        StringBuffer appInfoBuf = new StringBuffer();
        appInfoBuf.append("&timestamp=");
        // Milliseconds since the epoch, read fresh on each call.
        appInfoBuf.append(System.currentTimeMillis());
        appInfoBuf.append("&platform=");
        appInfoBuf.append(appInfo.getPlatformName());
        appInfoBuf.append("&build-id=");
        appInfoBuf.append(appInfo.getBuildId());

        if (appInfo.getAppId() != null) {
            appInfoBuf.append("&app-id=");
            appInfoBuf.append(appInfo.getAppId());
        }

        return appInfoBuf.toString();
    }

    private String getCartParameter() {
        ShoppingCart currentCart = ReferenceApplication.getInstance().getCart();
        CartItem[] cartItems = currentCart.getItems();

        // An empty cart contributes nothing, including no delivery contact details.
        if (cartItems.length == 0) return "";

        StringBuffer cart = new StringBuffer();
        cart.append("&user-cart=");

        // Joins shop item ids with commas and no trailing comma, e.g. ids 3, 7 and 9 give
        // user-cart=3,7,9.
        for (int i = 0; i < cartItems.length; i++) {
            CartItem item = cartItems[i];
            cart.append(item.getShopItem().getId());

            if (i < cartItems.length - 1)
                cart.append(',');
        }

        // Email and phone are added only when delivery info was stored under KeyType.deliveryInfo,
        // and only for a non-empty cart.
        Optional<Map<String, String>> deliveryInfo = KeyValueStorage.getInstance(context).getMap(KeyType.deliveryInfo);
        if (deliveryInfo.isPresent()) {
            Map<String, String> deliveryData = deliveryInfo.get();
            cart.append("&cart-email=");
            cart.append(Uri.encode(deliveryData.get("email")));

            cart.append("&cart-phone=");
            cart.append(Uri.encode(deliveryData.get("phone")));
        }

        return cart.toString();
    }
}
