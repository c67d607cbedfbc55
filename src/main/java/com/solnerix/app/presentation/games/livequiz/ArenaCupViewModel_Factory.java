/*
 * Builds ArenaCupViewModel objects for Dagger from four providers: a LiveCupHolder, a
 * LearnProgressStore, a QuizTournamentRepository and a UserSession. The constructor only stores
 * the providers. Each get() call asks every provider for a value and passes the four values to
 * newInstance, which calls the view model constructor. The static create() builds the factory
 * itself. No state is kept between get() calls apart from the providers.
 */
package com.solnerix.app.presentation.games.livequiz;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArenaCupViewModel_Factory implements Factory<ArenaCupViewModel> {
  private final Provider<LiveCupHolder> holderProvider;

  private final Provider<LearnProgressStore> walletProvider;

  private final Provider<QuizTournamentRepository> toursProvider;

  private final Provider<UserSession> sessionProvider;

  public ArenaCupViewModel_Factory(Provider<LiveCupHolder> holderProvider,
      Provider<LearnProgressStore> walletProvider,
      Provider<QuizTournamentRepository> toursProvider, Provider<UserSession> sessionProvider) {
    this.holderProvider = holderProvider;
    this.walletProvider = walletProvider;
    this.toursProvider = toursProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ArenaCupViewModel get() {
    // The providers are read in the same order as the view model constructor's parameters. Whether
    // a call returns a new object or a shared one depends on how each provider is bound.
    return newInstance(holderProvider.get(), walletProvider.get(), toursProvider.get(), sessionProvider.get());
  }

  public static ArenaCupViewModel_Factory create(Provider<LiveCupHolder> holderProvider,
      Provider<LearnProgressStore> walletProvider,
      Provider<QuizTournamentRepository> toursProvider, Provider<UserSession> sessionProvider) {
    return new ArenaCupViewModel_Factory(holderProvider, walletProvider, toursProvider, sessionProvider);
  }

  public static ArenaCupViewModel newInstance(LiveCupHolder holder, LearnProgressStore wallet,
      QuizTournamentRepository tours, UserSession session) {
    return new ArenaCupViewModel(holder, wallet, tours, session);
  }
}
