/*
 * Holds the application-wide settings that Gson reads from a JSON object, using the keys in the
 * @SerializedName annotations, and exposes them through the IApplicationData getters. Each getter
 * returns its field as stored. The two optional sections, social links and the profile API block,
 * come back wrapped in Optional so callers can tell a missing key from present data. The class has
 * only the implicit no-argument constructor, so Gson runs the field initializers: show_search and
 * autodetect_region are true when absent, other booleans are false and object fields are null.
 */
package com.melranor.config.prototype_models;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;
import com.melranor.config.prototype.IApplicationData;

import java.io.Serializable;
import java.util.List;

public class ApplicationDataModel implements IApplicationData {

    /**
     * Identifiers for external analytics and attribution services, returned exactly as read and
     * null when their keys are absent.
     */
    @SerializedName("service_google_analytics_id")
    private String serviceGoogleAnalyticsId;
    @SerializedName("service_flurry_id")
    private String serviceFlurryId;
    @SerializedName("service_mat_conversation")
    private String serviceMatConversation;
    @SerializedName("service_mat_advertiser")
    private String serviceMatAdvertiser;

    @SerializedName("api_key_google_place_api")
    private String apiKeyGooglePlaceApi;
    @SerializedName("locale")
    private String locale;
    @SerializedName("shop_phone")
    private String shopPhone;
    /**
     * Several field names differ from their JSON keys (shop_currency, cart_in_navigation_bar,
     * show_optional_cart_view, enable_barcode_scanner). Renaming a field is harmless, but changing
     * a SerializedName value stops existing config from being read into it.
     */
    @SerializedName("shop_currency")
    private String currency;
    @SerializedName("application_sender_id")
    private String applicationSenderId;
    @SerializedName("url_personal_info")
    private String urlPersonalInfo;
    @SerializedName("show_prices")
    private boolean showPrices;
    @SerializedName("shop_enabled")
    private boolean shopEnabled;
    @SerializedName("cart_in_navigation_bar")
    private boolean cartInActionBar;
    /**
     * Starts as true so a config without show_search still shows search. Gson only overwrites it
     * when the key is present.
     */
    @SerializedName("show_search")
    private boolean showSearch = true;
    /**
     * Boxed Double, so an absent min_price_order stays null instead of becoming 0.0.
     */
    @SerializedName("min_price_order")
    private Double minOrderCost;
    @SerializedName("show_optional_cart_view")
    private boolean preCartEnabled;
    @SerializedName("social_links")
    private List<String> socialLinks;
    @SerializedName("enable_barcode_scanner")
    private boolean barcodeScanner;
    @SerializedName("profile_api")
    private ProfileApiStrings profileApi;

    /**
     * The category display flags are explicitly false, so only a true in the JSON turns them on.
     */
    @SerializedName("show_category_image")
    private boolean categoriesImages = false;
    @SerializedName("show_category_items_count")
    private boolean categoriesItemsCount = false;
    @SerializedName("show_category_description")
    private boolean categoriesDescription = false;

    /**
     * True by default, so region autodetection stays on unless the JSON sets autodetect_region to
     * false.
     */
    @SerializedName("autodetect_region")
    private boolean autodetectRegion = true;

    @Override
    public String getServiceGoogleAnalyticsId() {
        return serviceGoogleAnalyticsId;
    }

    @Override
    public String getServiceFlurryId() {
        return serviceFlurryId;
    }

    @Override
    public String getServiceMatConversation() {
        return serviceMatConversation;
    }

    @Override
    public String getServiceMatAdvertiser() {
        return serviceMatAdvertiser;
    }

    @Override
    public String getApiKeyGooglePlaceApi() {
        return apiKeyGooglePlaceApi;
    }

    @Override
    public String getShopPhone() {
        return shopPhone;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the application_sender_id value under the interface's getSenderId name.
     */
    @Override
    public String getSenderId() {
        return applicationSenderId;
    }

    @Override
    public String getUrlPersonalInfo() {
        return urlPersonalInfo;
    }

    @Override
    public boolean isShowPrices() {
        return showPrices;
    }

    @Override
    public boolean isProfileEnabled() {
        return false;
    }

    @Override
    public boolean isCategoryImagesEnabled() {
        return categoriesImages;
    }

    @Override
    public boolean isCategoryItemsCountEnabled() {
        return categoriesItemsCount;
    }

    @Override
    public boolean isCategoriesDescriptionEnabled() {
        return categoriesDescription;
    }

    @Override
    public boolean isAutodetectRegion() {
        return autodetectRegion;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public boolean isShopEnabled() {
        return shopEnabled;
    }

    @Override
    public boolean isCartInActionBar() {
        return cartInActionBar;
    }

    @Override
    public boolean isShowSearch() {
        return showSearch;
    }

    @Override
    public boolean isBarcodeScannerEnabled() {
        return barcodeScanner;
    }

    @Override
    public boolean isPreCartEnabled() {
        return preCartEnabled;
    }

    /**
     * A missing or null social_links key gives an empty Optional, while an empty JSON array gives
     * a present, empty list.
     */
    @Override
    public Optional<List<String>> getSocialLinks() {
        return Optional.ofNullable(socialLinks);
    }

    /**
     * Empty when profile_api is missing or null, so callers can skip the profile endpoints without
     * checking for null themselves.
     */
    @Override
    public Optional<ProfileApiStrings> getProfileApi() {
        return Optional.ofNullable(profileApi);
    }

    /**
     * Endpoint strings from the nested profile_api object, read directly through public fields.
     * Each field stays null when its key is missing.
     */
    public class ProfileApiStrings implements Serializable {
        @SerializedName("base_url")
        public String baseUrl;

        @SerializedName("login")
        public String loginUrl;
        @SerializedName("registration")
        public String registrationUrl;
        @SerializedName("reset_password")
        public String resetPasswordUrl;
        @SerializedName("get_reset_password_fields")
        public String getResetPasswordFieldsUrl;
        @SerializedName("profile_info")
        public String profileUrl;
        @SerializedName("get_orders")
        public String getOrders;
        @SerializedName("get_registration_fields")
        public String getRegistrationFields;
        @SerializedName("logout")
        public String logout;
    }
}
