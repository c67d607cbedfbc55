/*
 * Builds ArcheryOnlineRepository instances for Dagger from five providers. The constructor or
 * create only stores the providers. Each get call asks every provider for a value and passes the
 * five results to newInstance, which calls the repository constructor. newInstance can also be
 * called directly with ready-made dependencies, bypassing the providers entirely.
 */
package com.solnerix.app.presentation.games.archery.online;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.presentation.games.archery.ArcheryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArcheryOnlineRepository_Factory implements Factory<ArcheryOnlineRepository> {
  /**
   * Providers are held instead of values, so dependencies are resolved only when get runs, not
   * when the factory is built.
   */
  private final Provider<UserSession> userSessionProvider;

  private final Provider<LearnProgressStore> learnProvider;

  private final Provider<ArcheryStore> storeProvider;

  private final Provider<FirebaseUserRepository> usersProvider;

  private final Provider<NotificationStore> notifierProvider;

  public ArcheryOnlineRepository_Factory(Provider<UserSession> userSessionProvider,
      Provider<LearnProgressStore> learnProvider, Provider<ArcheryStore> storeProvider,
      Provider<FirebaseUserRepository> usersProvider,
      Provider<NotificationStore> notifierProvider) {
    this.userSessionProvider = userSessionProvider;
    this.learnProvider = learnProvider;
    this.storeProvider = storeProvider;
    this.usersProvider = usersProvider;
    this.notifierProvider = notifierProvider;
  }

  /**
   * Each call constructs a new repository. The providers are queried in parameter order, so an
   * exception from one stops the later ones from being asked.
   */
  @Override
  public ArcheryOnlineRepository get() {
    return newInstance(userSessionProvider.get(), learnProvider.get(), storeProvider.get(), usersProvider.get(), notifierProvider.get());
  }

  /**
   * Static alternative to the constructor; it adds no checks or caching.
   */
  public static ArcheryOnlineRepository_Factory create(
      Provider<UserSession> userSessionProvider, Provider<LearnProgressStore> learnProvider,
      Provider<ArcheryStore> storeProvider, Provider<FirebaseUserRepository> usersProvider,
      Provider<NotificationStore> notifierProvider) {
    return new ArcheryOnlineRepository_Factory(userSessionProvider, learnProvider, storeProvider, usersProvider, notifierProvider);
  }

  /**
   * Argument order must match the repository constructor: session, learn, store, users, notifier.
   */
  public static ArcheryOnlineRepository newInstance(UserSession userSession,
      LearnProgressStore learn, ArcheryStore store, FirebaseUserRepository users,
      NotificationStore notifier) {
    return new ArcheryOnlineRepository(userSession, learn, store, users, notifier);
  }
}
