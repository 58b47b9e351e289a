/*
 * Recognises login links with CheckProvider.isLinkTo and opens the in-app login fragment, so the
 * web view does not load them.
 */
package com.melranor.reference.utils.check_providers;

import android.support.v4.app.FragmentActivity;

import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.LoginFragment;

/**
 * Opens the in-app login screen for a login link.
 */
public class AuthenticationCheckProvider implements CheckProvider {
    @Override
    public boolean check(String url, FragmentActivity activity) {
        if (!CheckProvider.isLinkTo(url, "login")) {
            return false;
        }
        // The router receives the fragment's class name. The activity argument is not used for
        // this navigation.
        ReferenceApplication.getInstance().getRouter().navigateTo(LoginFragment.class.getName());
        return true;
    }
}
