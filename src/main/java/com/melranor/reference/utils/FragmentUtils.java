package com.melranor.reference.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.melranor.reference.R;
import com.melranor.reference.activity.InternetAccessSubscriber;
import com.melranor.reference.anotations.NeedInternetAccess;

public class FragmentUtils {

    /**
     * Shows the fragment in the dashboard's fragment_placeholder. A back stack entry is named after
     * the fragment class, the same key the router uses, so Router.backTo finds it.
     */
    public static void replace(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_placeholder, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    public static void doOpenFragmentDependsOnInternetAccess(FragmentActivity activity, Class<? extends Fragment> cls,
                                                             boolean addToBackStack) {
        doOpenFragmentDependsOnInternetAccess(activity, cls, addToBackStack, null);
    }

    /**
     * A screen marked NeedInternetAccess is not opened without a connection; a toast says why.
     */
    public static void doOpenFragmentDependsOnInternetAccess(FragmentActivity activity, Class<? extends Fragment> cls,
                                                             boolean addToBackStack, Bundle args) {
        if (cls.isAnnotationPresent(NeedInternetAccess.class) && !InternetAccessSubscriber.hasAccess(activity)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        replace(activity, Fragment.instantiate(activity, cls.getName(), args), addToBackStack);
    }

    public static boolean isUiFragmentActive(Fragment fragment) {
        return fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null;
    }
}
