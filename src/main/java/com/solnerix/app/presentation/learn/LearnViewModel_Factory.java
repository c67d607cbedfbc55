/*
 * Builds LearnViewModel instances for Dagger. Each get() takes a LearnProgressStore from the
 * single provider and passes it to newInstance, which calls the constructor.
 */
package com.solnerix.app.presentation.learn;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearnViewModel_Factory implements Factory<LearnViewModel> {
  private final Provider<LearnProgressStore> storeProvider;

  public LearnViewModel_Factory(Provider<LearnProgressStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public LearnViewModel get() {
    // Each call builds a new view model. Whether the store is shared depends only on the provider.
    return newInstance(storeProvider.get());
  }

  public static LearnViewModel_Factory create(Provider<LearnProgressStore> storeProvider) {
    return new LearnViewModel_Factory(storeProvider);
  }

  public static LearnViewModel newInstance(LearnProgressStore store) {
    return new LearnViewModel(store);
  }
}
