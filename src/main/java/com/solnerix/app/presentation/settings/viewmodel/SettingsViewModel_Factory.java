/*
 * Builds SettingsViewModel instances from seven providers: the user session, the user repository,
 * account settings, the activity log, the reel store, the message notifier and notification
 * preferences. create is the static way to get a factory. get resolves all seven providers and
 * passes the values to newInstance, which calls the constructor. The factory holds only providers,
 * so it keeps no view model between calls and each get returns a new one.
 */
package com.solnerix.app.presentation.settings.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.ActivityLogStore;
import com.solnerix.app.data.session.MessageNotifier;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.NotificationPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<AccountSettingsRepository> accountProvider;

  private final Provider<ActivityLogStore> activityLogProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  /**
   * Stores the providers without calling them, so resolution waits until get.
   */
  public SettingsViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<AccountSettingsRepository> accountProvider,
      Provider<ActivityLogStore> activityLogProvider, Provider<ReelStore> reelStoreProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountProvider = accountProvider;
    this.activityLogProvider = activityLogProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are read left to right in constructor order. If one throws, the providers after it
    // are never asked and no view model is built.
    return newInstance(userSessionProvider.get(), userRepositoryProvider.get(), accountProvider.get(), activityLogProvider.get(), reelStoreProvider.get(), messageNotifierProvider.get(), notificationPrefsProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<AccountSettingsRepository> accountProvider,
      Provider<ActivityLogStore> activityLogProvider, Provider<ReelStore> reelStoreProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new SettingsViewModel_Factory(userSessionProvider, userRepositoryProvider, accountProvider, activityLogProvider, reelStoreProvider, messageNotifierProvider, notificationPrefsProvider);
  }

  /**
   * Takes ready-made dependencies for direct construction. Every parameter has a distinct type, so
   * passing them in the wrong order fails to compile rather than sending a value to the wrong
   * place.
   */
  public static SettingsViewModel newInstance(UserSession userSession,
      FirebaseUserRepository userRepository, AccountSettingsRepository account,
      ActivityLogStore activityLog, ReelStore reelStore, MessageNotifier messageNotifier,
      NotificationPrefs notificationPrefs) {
    return new SettingsViewModel(userSession, userRepository, account, activityLog, reelStore, messageNotifier, notificationPrefs);
  }
}
