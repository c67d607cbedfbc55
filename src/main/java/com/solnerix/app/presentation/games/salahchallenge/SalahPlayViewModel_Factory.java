/*
 * Builds SalahPlayViewModel instances for Dagger. Each get() pulls a SalahChallengeStore and a
 * SavedStateHandle from the two providers and passes them to newInstance, which calls the
 * constructor.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalahPlayViewModel_Factory implements Factory<SalahPlayViewModel> {
  private final Provider<SalahChallengeStore> storeProvider;

  /**
   * Supplies the SavedStateHandle, the view model's second constructor argument. A new handle is
   * requested on every get().
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  public SalahPlayViewModel_Factory(Provider<SalahChallengeStore> storeProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.storeProvider = storeProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public SalahPlayViewModel get() {
    return newInstance(storeProvider.get(), savedStateProvider.get());
  }

  public static SalahPlayViewModel_Factory create(Provider<SalahChallengeStore> storeProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new SalahPlayViewModel_Factory(storeProvider, savedStateProvider);
  }

  public static SalahPlayViewModel newInstance(SalahChallengeStore store,
      SavedStateHandle savedState) {
    return new SalahPlayViewModel(store, savedState);
  }
}
