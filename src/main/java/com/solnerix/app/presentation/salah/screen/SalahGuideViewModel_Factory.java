/*
 * Dagger factory that builds a SalahGuideViewModel from a single SalahStore provider. create wraps
 * the provider, and get() resolves it and hands the store to newInstance, which calls the
 * constructor.
 */
package com.solnerix.app.presentation.salah.screen;

import com.solnerix.app.data.salah.SalahStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalahGuideViewModel_Factory implements Factory<SalahGuideViewModel> {
  private final Provider<SalahStore> storeProvider;

  public SalahGuideViewModel_Factory(Provider<SalahStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public SalahGuideViewModel get() {
    // The store is fetched from the provider on every call, so each view model gets whatever the
    // provider returns at that moment, whether that is a shared or a new store.
    return newInstance(storeProvider.get());
  }

  public static SalahGuideViewModel_Factory create(Provider<SalahStore> storeProvider) {
    return new SalahGuideViewModel_Factory(storeProvider);
  }

  public static SalahGuideViewModel newInstance(SalahStore store) {
    return new SalahGuideViewModel(store);
  }
}
