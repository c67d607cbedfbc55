/*
 * Supplies MillionaireViewModel objects to Dagger by passing the AwStore from its provider to the
 * constructor on each get().
 */
package com.solnerix.app.presentation.games.arabicworld;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MillionaireViewModel_Factory implements Factory<MillionaireViewModel> {
  private final Provider<AwStore> storeProvider;

  public MillionaireViewModel_Factory(Provider<AwStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public MillionaireViewModel get() {
    // Each call builds a new view model; whether the AwStore is shared depends on that provider's
    // scope.
    return newInstance(storeProvider.get());
  }

  public static MillionaireViewModel_Factory create(Provider<AwStore> storeProvider) {
    return new MillionaireViewModel_Factory(storeProvider);
  }

  public static MillionaireViewModel newInstance(AwStore store) {
    return new MillionaireViewModel(store);
  }
}
