/*
 * Builds FriendsTourViewModel objects for Dagger from two providers, a QuizTournamentRepository
 * and a BattleRepository. The constructor stores the providers. Each get() call asks both
 * providers for a value and hands them to newInstance, which calls the view model constructor. The
 * static create() builds the factory itself.
 */
package com.solnerix.app.presentation.games.livequiz;

import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsTourViewModel_Factory implements Factory<FriendsTourViewModel> {
  private final Provider<QuizTournamentRepository> toursProvider;

  private final Provider<BattleRepository> battleProvider;

  public FriendsTourViewModel_Factory(Provider<QuizTournamentRepository> toursProvider,
      Provider<BattleRepository> battleProvider) {
    this.toursProvider = toursProvider;
    this.battleProvider = battleProvider;
  }

  @Override
  public FriendsTourViewModel get() {
    // The tournament provider is read before the battle provider, matching the constructor's
    // parameter order.
    return newInstance(toursProvider.get(), battleProvider.get());
  }

  public static FriendsTourViewModel_Factory create(
      Provider<QuizTournamentRepository> toursProvider,
      Provider<BattleRepository> battleProvider) {
    return new FriendsTourViewModel_Factory(toursProvider, battleProvider);
  }

  public static FriendsTourViewModel newInstance(QuizTournamentRepository tours,
      BattleRepository battle) {
    return new FriendsTourViewModel(tours, battle);
  }
}
