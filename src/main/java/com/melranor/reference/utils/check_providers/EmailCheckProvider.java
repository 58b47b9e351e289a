/*
 * Handles mailto: urls by starting an ACTION_SENDTO intent, so the web view never loads them.
 */
package com.melranor.reference.utils.check_providers;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * Opens mailto: links in a mail app.
 */
public class EmailCheckProvider implements CheckProvider {
    @Override
    public boolean check(String url, FragmentActivity activity) {
        // The prefix check is case-sensitive, so a url starting with "MAILTO:" is not handled
        // here.
        if (!url.startsWith("mailto:")) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        return true;
    }
}
