/*
 * Stores the referrer extra of a received broadcast in the injected SharedPreferences under
 * CAMPAIGN, replacing any earlier value.
 */
package com.melranor.reference.push_logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melranor.reference.ReferenceApplication;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * Receives the install referrer (com.android.vending.INSTALL_REFERRER) and keeps the campaign
 * in the default preferences under "campaign".
 */
public class CampaignReceiver extends BroadcastReceiver {

    public static final String CAMPAIGN = "campaign";

    @Inject
    Lazy<SharedPreferences> sharedPreferencesLazy;

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        // Injection happens only when there is a referrer to store; the Lazy defers creating the
        // preferences until get below.
        ReferenceApplication.getInstance().getInjector().inject(this);
        sharedPreferencesLazy.get().edit().putString(CAMPAIGN, referrer).apply();
    }
}
