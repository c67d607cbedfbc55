/*
 * Builds a TasbihViewModel from one TasbihStore, which is fetched from the provider on each get
 * call. The create method wraps a provider, and newInstance takes a ready store directly.
 */
package com.solnerix.app.presentation.tasbih;

import com.solnerix.app.data.tasbih.TasbihStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasbihViewModel_Factory implements Factory<TasbihViewModel> {
  private final Provider<TasbihStore> storeProvider;

  public TasbihViewModel_Factory(Provider<TasbihStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public TasbihViewModel get() {
    // A new view model is made on each call, and whether the store is shared follows the
    // provider's scope.
    return newInstance(storeProvider.get());
  }

  public static TasbihViewModel_Factory create(Provider<TasbihStore> storeProvider) {
    return new TasbihViewModel_Factory(storeProvider);
  }

  public static TasbihViewModel newInstance(TasbihStore store) {
    return new TasbihViewModel(store);
  }
}
