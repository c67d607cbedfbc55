/*
 * Creates DailyDeenStore objects from an Android Context and a SalahStore, each pulled from its
 * provider when get is called. The create method stores the two providers in a new factory, and
 * newInstance builds the store directly from values the caller already has.
 */
package com.solnerix.app.util;

import android.content.Context;

import com.solnerix.app.data.salah.SalahStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyDeenStore_Factory implements Factory<DailyDeenStore> {
  private final Provider<Context> contextProvider;

  private final Provider<SalahStore> salahStoreProvider;

  public DailyDeenStore_Factory(Provider<Context> contextProvider,
      Provider<SalahStore> salahStoreProvider) {
    this.contextProvider = contextProvider;
    this.salahStoreProvider = salahStoreProvider;
  }

  @Override
  public DailyDeenStore get() {
    // Both providers are resolved anew on every call, so each get returns a new DailyDeenStore.
    return newInstance(contextProvider.get(), salahStoreProvider.get());
  }

  public static DailyDeenStore_Factory create(Provider<Context> contextProvider,
      Provider<SalahStore> salahStoreProvider) {
    return new DailyDeenStore_Factory(contextProvider, salahStoreProvider);
  }

  public static DailyDeenStore newInstance(Context context, SalahStore salahStore) {
    return new DailyDeenStore(context, salahStore);
  }
}
