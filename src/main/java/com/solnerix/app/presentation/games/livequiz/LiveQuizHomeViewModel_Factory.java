/*
 * Builds LiveQuizHomeViewModel objects for Dagger from three providers: a BattleRepository, a
 * QuizTournamentRepository and a LearnProgressStore. The constructor stores the providers. Each
 * get() call asks every provider for one value and passes the three values to newInstance, which
 * calls the view model constructor. The static create() wraps the providers in a new factory.
 * Nothing is cached between calls.
 */
package com.solnerix.app.presentation.games.livequiz;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveQuizHomeViewModel_Factory implements Factory<LiveQuizHomeViewModel> {
  private final Provider<BattleRepository> battleProvider;

  private final Provider<QuizTournamentRepository> toursProvider;

  private final Provider<LearnProgressStore> walletProvider;

  public LiveQuizHomeViewModel_Factory(Provider<BattleRepository> battleProvider,
      Provider<QuizTournamentRepository> toursProvider,
      Provider<LearnProgressStore> walletProvider) {
    this.battleProvider = battleProvider;
    this.toursProvider = toursProvider;
    this.walletProvider = walletProvider;
  }

  @Override
  public LiveQuizHomeViewModel get() {
    // The providers are read in constructor order: battle, then tours, then wallet. Reordering
    // them here would hand values to the wrong parameters only if their types matched, which they
    // do not.
    return newInstance(battleProvider.get(), toursProvider.get(), walletProvider.get());
  }

  public static LiveQuizHomeViewModel_Factory create(Provider<BattleRepository> battleProvider,
      Provider<QuizTournamentRepository> toursProvider,
      Provider<LearnProgressStore> walletProvider) {
    return new LiveQuizHomeViewModel_Factory(battleProvider, toursProvider, walletProvider);
  }

  public static LiveQuizHomeViewModel newInstance(BattleRepository battle,
      QuizTournamentRepository tours, LearnProgressStore wallet) {
    return new LiveQuizHomeViewModel(battle, tours, wallet);
  }
}
