/*
 * Supplies BattleRepository objects to Dagger by combining four providers: the user session, the
 * notification store, the archery online repository, and a LearnProgressStore held under the name
 * wallet. The constructor only stores the providers. Each get() resolves all four and passes them
 * to newInstance, which calls the repository constructor in that same order.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BattleRepository_Factory implements Factory<BattleRepository> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<NotificationStore> notifierProvider;

  private final Provider<ArcheryOnlineRepository> archeryProvider;

  /**
   * The LearnProgressStore keeps the name wallet through get() and newInstance and is always
   * passed as the constructor's last argument.
   */
  private final Provider<LearnProgressStore> walletProvider;

  public BattleRepository_Factory(Provider<UserSession> userSessionProvider,
      Provider<NotificationStore> notifierProvider,
      Provider<ArcheryOnlineRepository> archeryProvider,
      Provider<LearnProgressStore> walletProvider) {
    this.userSessionProvider = userSessionProvider;
    this.notifierProvider = notifierProvider;
    this.archeryProvider = archeryProvider;
    this.walletProvider = walletProvider;
  }

  @Override
  public BattleRepository get() {
    // Every call builds a new repository; whether the four dependencies are shared between calls
    // depends on the bindings behind each provider.
    return newInstance(userSessionProvider.get(), notifierProvider.get(), archeryProvider.get(), walletProvider.get());
  }

  public static BattleRepository_Factory create(Provider<UserSession> userSessionProvider,
      Provider<NotificationStore> notifierProvider,
      Provider<ArcheryOnlineRepository> archeryProvider,
      Provider<LearnProgressStore> walletProvider) {
    // create calls no provider, so making the factory has no effect on the dependencies.
    return new BattleRepository_Factory(userSessionProvider, notifierProvider, archeryProvider, walletProvider);
  }

  public static BattleRepository newInstance(UserSession userSession, NotificationStore notifier,
      ArcheryOnlineRepository archery, LearnProgressStore wallet) {
    // Code that already holds the four dependencies can call this directly and skip the providers.
    return new BattleRepository(userSession, notifier, archery, wallet);
  }
}
