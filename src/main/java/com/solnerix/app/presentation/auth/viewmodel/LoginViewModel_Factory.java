/*
 * Creates LoginViewModel objects from four dependencies: a FirebaseUserRepository, a UserSession,
 * a MessageNotifier and an AccountSettingsRepository. The factory holds only providers, and get()
 * resolves each one at call time and hands the values to newInstance, the single place that calls
 * the constructor. create and the public constructor build the same factory, and newInstance can
 * be called directly when the dependencies are already in hand.
 */
package com.solnerix.app.presentation.auth.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.MessageNotifier;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get().
   */
  public LoginViewModel_Factory(Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<MessageNotifier> messageNotifierProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call resolves all four providers in parameter order and builds a new view model. A
    // provider that throws stops construction before the constructor runs.
    return newInstance(userRepositoryProvider.get(), userSessionProvider.get(), messageNotifierProvider.get(), accountSettingsProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<MessageNotifier> messageNotifierProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new LoginViewModel_Factory(userRepositoryProvider, userSessionProvider, messageNotifierProvider, accountSettingsProvider);
  }

  public static LoginViewModel newInstance(FirebaseUserRepository userRepository,
      UserSession userSession, MessageNotifier messageNotifier,
      AccountSettingsRepository accountSettings) {
    return new LoginViewModel(userRepository, userSession, messageNotifier, accountSettings);
  }
}
