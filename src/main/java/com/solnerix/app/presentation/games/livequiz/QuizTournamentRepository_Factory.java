/*
 * Builds QuizTournamentRepository objects for Dagger from four providers: an Android Context, a
 * BattleRepository, a LearnProgressStore and a NotificationStore. The constructor stores the
 * providers. Each get() call asks every provider for a value and passes the four values to
 * newInstance, which calls the repository constructor. The static create() wraps the providers in
 * a new factory. This factory keeps no instance of its own, so any reuse of one repository depends
 * on how this binding is scoped.
 */
package com.solnerix.app.presentation.games.livequiz;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizTournamentRepository_Factory implements Factory<QuizTournamentRepository> {
  /**
   * The Context value becomes the repository's first constructor argument. Which Context is
   * supplied is decided by the provider's binding, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BattleRepository> battleProvider;

  private final Provider<LearnProgressStore> walletProvider;

  private final Provider<NotificationStore> notifierProvider;

  public QuizTournamentRepository_Factory(Provider<Context> contextProvider,
      Provider<BattleRepository> battleProvider, Provider<LearnProgressStore> walletProvider,
      Provider<NotificationStore> notifierProvider) {
    this.contextProvider = contextProvider;
    this.battleProvider = battleProvider;
    this.walletProvider = walletProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public QuizTournamentRepository get() {
    // Values are fetched in constructor order: context, battle, wallet, notifier. Each get() call
    // triggers all four provider lookups.
    return newInstance(contextProvider.get(), battleProvider.get(), walletProvider.get(), notifierProvider.get());
  }

  public static QuizTournamentRepository_Factory create(Provider<Context> contextProvider,
      Provider<BattleRepository> battleProvider, Provider<LearnProgressStore> walletProvider,
      Provider<NotificationStore> notifierProvider) {
    return new QuizTournamentRepository_Factory(contextProvider, battleProvider, walletProvider, notifierProvider);
  }

  public static QuizTournamentRepository newInstance(Context context, BattleRepository battle,
      LearnProgressStore wallet, NotificationStore notifier) {
    return new QuizTournamentRepository(context, battle, wallet, notifier);
  }
}
