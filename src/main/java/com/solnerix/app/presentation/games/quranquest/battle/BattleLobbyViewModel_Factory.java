/*
 * Builds BattleLobbyViewModel objects for Dagger: the two providers captured at construction are
 * queried on each get() call, and their results go to the static newInstance, which calls the view
 * model constructor.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BattleLobbyViewModel_Factory implements Factory<BattleLobbyViewModel> {
  private final Provider<BattleRepository> repoProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public BattleLobbyViewModel_Factory(Provider<BattleRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.repoProvider = repoProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public BattleLobbyViewModel get() {
    // Each call creates a new view model, and the repository is fetched before the saved-state
    // handle because Java evaluates arguments left to right.
    return newInstance(repoProvider.get(), savedStateProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get() runs.
   */
  public static BattleLobbyViewModel_Factory create(Provider<BattleRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new BattleLobbyViewModel_Factory(repoProvider, savedStateProvider);
  }

  public static BattleLobbyViewModel newInstance(BattleRepository repo,
      SavedStateHandle savedState) {
    return new BattleLobbyViewModel(repo, savedState);
  }
}
