/*
 * Builds NotificationsViewModel objects for Dagger from five providers: notification store, user
 * session, user repository, reel store and notification prefs. The constructor and create only
 * keep the providers, so nothing is fetched until get() runs. get() takes one value from each
 * provider and hands them to newInstance in the constructor's parameter order. newInstance is
 * public and static, so it can also build the view model from values a caller already holds,
 * without going through any provider.
 */
package com.solnerix.app.presentation.notifications.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.NotificationPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<NotificationPrefs> prefsProvider;

  public NotificationsViewModel_Factory(Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ReelStore> reelStoreProvider, Provider<NotificationPrefs> prefsProvider) {
    this.notificationStoreProvider = notificationStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Each provider is queried once per call. A provider that returns fresh objects gives each
    // view model its own store and repository, while one that returns a single instance makes
    // every view model share it.
    return newInstance(notificationStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), reelStoreProvider.get(), prefsProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ReelStore> reelStoreProvider, Provider<NotificationPrefs> prefsProvider) {
    return new NotificationsViewModel_Factory(notificationStoreProvider, userSessionProvider, userRepositoryProvider, reelStoreProvider, prefsProvider);
  }

  public static NotificationsViewModel newInstance(NotificationStore notificationStore,
      UserSession userSession, FirebaseUserRepository userRepository, ReelStore reelStore,
      NotificationPrefs prefs) {
    return new NotificationsViewModel(notificationStore, userSession, userRepository, reelStore, prefs);
  }
}
