/*
 * Builds SalahChallengeViewModel instances for Dagger. Each get() takes a SalahChallengeStore from
 * the provider and passes it to newInstance, which runs the constructor.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalahChallengeViewModel_Factory implements Factory<SalahChallengeViewModel> {
  private final Provider<SalahChallengeStore> storeProvider;

  public SalahChallengeViewModel_Factory(Provider<SalahChallengeStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public SalahChallengeViewModel get() {
    // Each call builds a new view model. Only the store's provider decides whether the store is
    // shared.
    return newInstance(storeProvider.get());
  }

  public static SalahChallengeViewModel_Factory create(
      Provider<SalahChallengeStore> storeProvider) {
    return new SalahChallengeViewModel_Factory(storeProvider);
  }

  public static SalahChallengeViewModel newInstance(SalahChallengeStore store) {
    return new SalahChallengeViewModel(store);
  }
}
