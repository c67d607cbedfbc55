/*
 * Supplies AwViewModel objects to Dagger by passing the AwStore from its provider to the
 * constructor on each get().
 */
package com.solnerix.app.presentation.games.arabicworld;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwViewModel_Factory implements Factory<AwViewModel> {
  private final Provider<AwStore> storeProvider;

  public AwViewModel_Factory(Provider<AwStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public AwViewModel get() {
    // Each call builds a new view model; whether the store is shared depends on its provider's
    // scope.
    return newInstance(storeProvider.get());
  }

  public static AwViewModel_Factory create(Provider<AwStore> storeProvider) {
    return new AwViewModel_Factory(storeProvider);
  }

  public static AwViewModel newInstance(AwStore store) {
    return new AwViewModel(store);
  }
}
