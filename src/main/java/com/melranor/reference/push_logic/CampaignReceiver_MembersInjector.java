/*
 * Dagger members injector that gives a CampaignReceiver lazily resolved SharedPreferences.
 * injectMembers wraps the provider with DoubleCheck.lazy, so the preferences are fetched on the
 * first get and then cached, and hands that Lazy to the static setter, which writes the receiver's
 * field directly.
 */
package com.melranor.reference.push_logic;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CampaignReceiver_MembersInjector implements MembersInjector<CampaignReceiver> {
  private final Provider<SharedPreferences> sharedPreferencesLazyProvider;

  public CampaignReceiver_MembersInjector(Provider<SharedPreferences> sharedPreferencesLazyProvider) {
    this.sharedPreferencesLazyProvider = sharedPreferencesLazyProvider;
  }

  public static MembersInjector<CampaignReceiver> create(Provider<SharedPreferences> sharedPreferencesLazyProvider) {
    return new CampaignReceiver_MembersInjector(sharedPreferencesLazyProvider);
  }

  @Override
  public void injectMembers(CampaignReceiver instance) {
    // A new Lazy is built for each injection, so each receiver instance caches its own value.
    injectSharedPreferencesLazy(instance, DoubleCheck.lazy(sharedPreferencesLazyProvider));
  }

  public static void injectSharedPreferencesLazy(CampaignReceiver instance,
      Lazy<SharedPreferences> sharedPreferencesLazy) {
    instance.sharedPreferencesLazy = sharedPreferencesLazy;
  }
}
