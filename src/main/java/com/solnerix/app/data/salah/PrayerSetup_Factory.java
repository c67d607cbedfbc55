/*
 * Supplies PrayerSetup objects, which need both a Context and a SalahStore. get() resolves the
 * Context provider first and the SalahStore provider second. newInstance then forwards both to the
 * constructor, so each call yields a new PrayerSetup.
 */
package com.solnerix.app.data.salah;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrayerSetup_Factory implements Factory<PrayerSetup> {
  private final Provider<Context> contextProvider;

  private final Provider<SalahStore> storeProvider;

  public PrayerSetup_Factory(Provider<Context> contextProvider, Provider<SalahStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PrayerSetup get() {
    return newInstance(contextProvider.get(), storeProvider.get());
  }

  public static PrayerSetup_Factory create(Provider<Context> contextProvider,
      Provider<SalahStore> storeProvider) {
    return new PrayerSetup_Factory(contextProvider, storeProvider);
  }

  /**
   * Builds a PrayerSetup directly when both dependencies are already available.
   */
  public static PrayerSetup newInstance(Context context, SalahStore store) {
    return new PrayerSetup(context, store);
  }
}
