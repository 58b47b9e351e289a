package com.melranor.reference.utils.check_providers;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

/**
 * Looks at a url a WebView is about to open; returns true when it handled the url itself.
 */
public interface CheckProvider extends Serializable {
    boolean check(String url, FragmentActivity activity);

    /** True for app://name and for links whose path ends with /name. */
    static boolean isLinkTo(String url, String name) {
        Uri uri = Uri.parse(url);
        if ("app".equals(uri.getScheme())) {
            return name.equals(uri.getHost());
        }
        return uri.getPath() != null && uri.getPath().endsWith("/" + name);
    }
}
