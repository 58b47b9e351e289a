/*
 * Recognises registration links with CheckProvider.isLinkTo and routes to the in-app registration
 * fragment instead of letting the web view load them.
 */
package com.melranor.reference.utils.check_providers;

import android.support.v4.app.FragmentActivity;

import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.RegistrationFragment;

/**
 * Opens the in-app registration screen for a registration link.
 */
public class RegistrationCheckProvider implements CheckProvider {
    @Override
    public boolean check(String url, FragmentActivity activity) {
        if (!CheckProvider.isLinkTo(url, "registration")) {
            return false;
        }
        // Navigation goes through the application's router by class name. The activity argument is
        // not used here.
        ReferenceApplication.getInstance().getRouter().navigateTo(RegistrationFragment.class.getName());
        return true;
    }
}
