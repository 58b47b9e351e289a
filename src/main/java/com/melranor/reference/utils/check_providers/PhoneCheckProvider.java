/*
 * Handles tel: urls by opening the dialer with the number filled in. ACTION_DIAL does not place
 * the call itself.
 */
package com.melranor.reference.utils.check_providers;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * Opens tel: links in the dialer.
 */
public class PhoneCheckProvider implements CheckProvider {
    @Override
    public boolean check(String url, FragmentActivity activity) {
        // The prefix check is case-sensitive, so "TEL:" links fall through.
        if (!url.startsWith("tel:")) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        return true;
    }
}
