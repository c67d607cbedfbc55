/*
 * Supplies TasbihStore objects to Dagger. get resolves the Context and DailyDeenStore providers at
 * call time and hands both values to newInstance, which calls the two-argument constructor. The
 * factory caches no TasbihStore, so reuse depends only on the providers and the scope.
 */
package com.solnerix.app.data.tasbih;

import android.content.Context;

import com.solnerix.app.util.DailyDeenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasbihStore_Factory implements Factory<TasbihStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DailyDeenStore> dailyDeenProvider;

  public TasbihStore_Factory(Provider<Context> contextProvider,
      Provider<DailyDeenStore> dailyDeenProvider) {
    this.contextProvider = contextProvider;
    this.dailyDeenProvider = dailyDeenProvider;
  }

  @Override
  public TasbihStore get() {
    // Context is passed first and DailyDeenStore second, which is the constructor's order.
    return newInstance(contextProvider.get(), dailyDeenProvider.get());
  }

  public static TasbihStore_Factory create(Provider<Context> contextProvider,
      Provider<DailyDeenStore> dailyDeenProvider) {
    return new TasbihStore_Factory(contextProvider, dailyDeenProvider);
  }

  public static TasbihStore newInstance(Context context, DailyDeenStore dailyDeen) {
    // This path needs no providers, for callers that already hold both values.
    return new TasbihStore(context, dailyDeen);
  }
}
