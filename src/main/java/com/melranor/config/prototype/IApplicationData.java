/*
 * Read-only view of the shop's application settings: service identifiers, shop phone, currency,
 * locale, URLs and feature switches. ConfigUtils passes getCurrency to Currency.getInstance and
 * getLocale to new Locale when formatting prices. getCurrency must therefore return an ISO 4217
 * code, or Currency.getInstance throws IllegalArgumentException.
 */
package com.melranor.config.prototype;

import com.annimon.stream.Optional;
import com.melranor.config.prototype_models.ApplicationDataModel;

import java.util.List;

public interface IApplicationData {
    String getServiceGoogleAnalyticsId();

    String getServiceFlurryId();

    String getServiceMatConversation();

    String getServiceMatAdvertiser();

    String getApiKeyGooglePlaceApi();

    String getShopPhone();

    String getCurrency();

    String getSenderId();

    String getUrlPersonalInfo();

    String getLocale();

    boolean isShowPrices();

    boolean isProfileEnabled();

    boolean isCategoryImagesEnabled();

    boolean isCategoryItemsCountEnabled();

    boolean isCategoriesDescriptionEnabled();

    boolean isAutodetectRegion();

    boolean isShopEnabled();

    boolean isCartInActionBar();

    boolean isShowSearch();

    boolean isBarcodeScannerEnabled();

    boolean isPreCartEnabled();

    Optional<List<String>> getSocialLinks();

    Optional<ApplicationDataModel.ProfileApiStrings> getProfileApi();
}
