/*
 * Supplies ArcheryViewModel objects to Dagger from four providers: an ArcheryStore, a
 * LearnProgressStore, a UserSession and an ArcheryOnlineRepository. get() reads each provider once
 * and passes the values through newInstance to the constructor, and create() wraps a set of
 * providers in a new factory.
 */
package com.solnerix.app.presentation.games.archery;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArcheryViewModel_Factory implements Factory<ArcheryViewModel> {
  private final Provider<ArcheryStore> storeProvider;

  private final Provider<LearnProgressStore> learnProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ArcheryOnlineRepository> onlineProvider;

  public ArcheryViewModel_Factory(Provider<ArcheryStore> storeProvider,
      Provider<LearnProgressStore> learnProvider, Provider<UserSession> userSessionProvider,
      Provider<ArcheryOnlineRepository> onlineProvider) {
    this.storeProvider = storeProvider;
    this.learnProvider = learnProvider;
    this.userSessionProvider = userSessionProvider;
    this.onlineProvider = onlineProvider;
  }

  @Override
  public ArcheryViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order;
    // each call builds a new view model, and any sharing of the four dependencies depends on how
    // their providers are scoped.
    return newInstance(storeProvider.get(), learnProvider.get(), userSessionProvider.get(), onlineProvider.get());
  }

  public static ArcheryViewModel_Factory create(Provider<ArcheryStore> storeProvider,
      Provider<LearnProgressStore> learnProvider, Provider<UserSession> userSessionProvider,
      Provider<ArcheryOnlineRepository> onlineProvider) {
    return new ArcheryViewModel_Factory(storeProvider, learnProvider, userSessionProvider, onlineProvider);
  }

  public static ArcheryViewModel newInstance(ArcheryStore store, LearnProgressStore learn,
      UserSession userSession, ArcheryOnlineRepository online) {
    return new ArcheryViewModel(store, learn, userSession, online);
  }
}
