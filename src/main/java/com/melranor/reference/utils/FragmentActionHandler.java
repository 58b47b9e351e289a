/*
 * Maps an Action's type to a new fragment and shows it with FragmentUtils.replace, adding it to
 * the back stack by default. Most types take their parameter from action.data and some take a
 * title from action.title. OPEN_PROFILE chooses between profile and login by whether a profile
 * access token is stored. A type without a case gives null, and then nothing opens.
 */
package com.melranor.reference.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melranor.client.models.Action;
import com.melranor.client.models.ShopItem;
import com.melranor.reference.fragments.FeedBackFormFragment;
import com.melranor.reference.fragments.GalleryFragment;
import com.melranor.reference.fragments.LoginFragment;
import com.melranor.reference.fragments.ProfileFragment;
import com.melranor.reference.fragments.goods.CatalogFragment_;
import com.melranor.reference.fragments.goods.ProductsNavigationFragment;
import com.melranor.reference.fragments.shopinfo.ShopPointListFragment;
import com.melranor.reference.fragments.support.WebStaticFragment;
import com.melranor.reference.view.CartViewImpl;

import java.util.Collections;

/**
 * Opens the screen an app Action asks for in the dashboard's fragment_placeholder.
 */
public class FragmentActionHandler {

    public static void doAction(FragmentActivity activity, Action action) {
        doAction(activity, action, true);
    }

    public static void doAction(FragmentActivity activity, Action action, boolean addToBackStack) {
        Fragment fragment = fragmentFor(action);
        if (fragment != null) {
            FragmentUtils.replace(activity, fragment, addToBackStack);
        }
    }

    private static Fragment fragmentFor(Action action) {
        switch (action.type) {
            case OPEN_CATALOG:
                // The catalog gets null here, while OPEN_SEARCH below passes action.data.
                return CatalogFragment_.newInstance(null);
            case OPEN_SEARCH:
                return CatalogFragment_.newInstance(action.data);
            case OPEN_PRODUCT:
                // The product pages read only the item id, so an item holding just the id is enough.
                ShopItem item = new ShopItem(action.data, null, null, null, null, null, null);
                // A one-item page list, starting at index 0.
                return ProductsNavigationFragment.Companion.getInstance(Collections.singletonList(item), 0);
            case OPEN_URL:
                return WebStaticFragment.getInstanceToUrl(action.data, action.title);
            case DO_OPEN_HTML_CONTENT:
                return WebStaticFragment.getInstanceForContent(action.data, action.title);
            case OPEN_ARTICLE:
                return WebStaticFragment.getInstanceForArticle(action.data, action.title);
            case OPEN_CART:
                return new CartViewImpl();
            case OPEN_PROFILE:
                // A stored token opens the profile; without one, the login screen opens instead,
                // built with fragmentBundle(false).
                return ShopDataStorage.getInstance().getProfileAccessToken() != null
                        ? new ProfileFragment()
                        : LoginFragment.newInstance(LoginFragment.fragmentBundle(false));
            case OPEN_GALLERY:
                return GalleryFragment.getInstance(action.title);
            case OPEN_SHOPS:
                return new ShopPointListFragment();
            case OPEN_FEEDBACK_FORM:
                return FeedBackFormFragment.getInstance(action.data);
            // Unhandled types yield null, which doAction treats as nothing to open.
            default:
                return null;
        }
    }
}
