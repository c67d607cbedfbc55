/*
 * Builds BattleMatchViewModel objects for Dagger from three providers: a battle repository, a
 * quest store and a quiz tournament repository. get() resolves each provider and hands the results
 * to newInstance, so code that already holds the three dependencies can call newInstance directly
 * and skip the providers.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository;
import com.solnerix.app.presentation.games.quranquest.QuestStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BattleMatchViewModel_Factory implements Factory<BattleMatchViewModel> {
  private final Provider<BattleRepository> repoProvider;

  private final Provider<QuestStore> questProvider;

  private final Provider<QuizTournamentRepository> toursProvider;

  public BattleMatchViewModel_Factory(Provider<BattleRepository> repoProvider,
      Provider<QuestStore> questProvider, Provider<QuizTournamentRepository> toursProvider) {
    this.repoProvider = repoProvider;
    this.questProvider = questProvider;
    this.toursProvider = toursProvider;
  }

  @Override
  public BattleMatchViewModel get() {
    // A fresh view model is made on every call, and the providers are queried in parameter order:
    // repository, quest store, then tournaments.
    return newInstance(repoProvider.get(), questProvider.get(), toursProvider.get());
  }

  public static BattleMatchViewModel_Factory create(Provider<BattleRepository> repoProvider,
      Provider<QuestStore> questProvider, Provider<QuizTournamentRepository> toursProvider) {
    // No provider is queried here, so building the factory does not touch any dependency.
    return new BattleMatchViewModel_Factory(repoProvider, questProvider, toursProvider);
  }

  public static BattleMatchViewModel newInstance(BattleRepository repo, QuestStore quest,
      QuizTournamentRepository tours) {
    return new BattleMatchViewModel(repo, quest, tours);
  }
}
