/*
 * Builds SessionAccessorViewModel objects for Dagger from providers for the user session, the user
 * repository, the message notifier and the account settings repository. The constructor only
 * stores the four providers. get() resolves each one in order and passes the results to
 * newInstance, which calls the view model's constructor. create builds the factory from providers,
 * and newInstance can be called directly with resolved objects. No built view model is kept, so
 * each get() yields a new one.
 */
package com.solnerix.app.presentation.search.screen;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.MessageNotifier;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionAccessorViewModel_Factory implements Factory<SessionAccessorViewModel> {
  // Each field holds a provider, so nothing is resolved until get() is called.
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  public SessionAccessorViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public SessionAccessorViewModel get() {
    // Arguments follow newInstance's parameter order. The four types are all different, so a wrong
    // order is caught at compile time rather than swapping dependencies.
    return newInstance(userSessionProvider.get(), userRepositoryProvider.get(), messageNotifierProvider.get(), accountSettingsProvider.get());
  }

  // Static alternative to the constructor, taking the same four providers in the same order.
  public static SessionAccessorViewModel_Factory create(
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new SessionAccessorViewModel_Factory(userSessionProvider, userRepositoryProvider, messageNotifierProvider, accountSettingsProvider);
  }

  // Skips provider lookup: the caller passes the four dependencies already resolved.
  public static SessionAccessorViewModel newInstance(UserSession userSession,
      FirebaseUserRepository userRepository, MessageNotifier messageNotifier,
      AccountSettingsRepository accountSettings) {
    return new SessionAccessorViewModel(userSession, userRepository, messageNotifier, accountSettings);
  }
}
