/*
 * Supplies TournamentViewModel objects to Dagger: get() pulls an AwStore, a CupHolder and a
 * UserSession from their providers and passes them to the constructor through newInstance.
 */
package com.solnerix.app.presentation.games.arabicworld;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentViewModel_Factory implements Factory<TournamentViewModel> {
  private final Provider<AwStore> storeProvider;

  private final Provider<CupHolder> holderProvider;

  private final Provider<UserSession> sessionProvider;

  public TournamentViewModel_Factory(Provider<AwStore> storeProvider,
      Provider<CupHolder> holderProvider, Provider<UserSession> sessionProvider) {
    this.storeProvider = storeProvider;
    this.holderProvider = holderProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TournamentViewModel get() {
    // The providers are called in constructor order on each get(); a new view model results every
    // time, and whether the store, CupHolder or session is shared with others depends on the
    // providers' scopes.
    return newInstance(storeProvider.get(), holderProvider.get(), sessionProvider.get());
  }

  public static TournamentViewModel_Factory create(Provider<AwStore> storeProvider,
      Provider<CupHolder> holderProvider, Provider<UserSession> sessionProvider) {
    return new TournamentViewModel_Factory(storeProvider, holderProvider, sessionProvider);
  }

  public static TournamentViewModel newInstance(AwStore store, CupHolder holder,
      UserSession session) {
    return new TournamentViewModel(store, holder, session);
  }
}
