/*
 * Supplies RegisterViewModel instances from six dependencies: an application Context, a
 * FirebaseUserRepository, a UserSession, a MessageNotifier, a VpsMediaUploader and an
 * AccountSettingsRepository. The constructor stores the providers and leaves them untouched until
 * get(). get() resolves all six and passes them to newInstance, the one place that invokes the
 * RegisterViewModel constructor. create is a static alternative to the constructor with the same
 * argument order.
 */
package com.solnerix.app.presentation.auth.viewmodel;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.MessageNotifier;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  /**
   * Only keeps references and calls no provider, so building the factory does not create any
   * dependency.
   */
  public RegisterViewModel_Factory(Provider<Context> appContextProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<MessageNotifier> messageNotifierProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.appContextProvider = appContextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Every call resolves the six providers in declaration order, Context first and settings last,
    // and returns a new view model. If any provider throws, the later ones are not called.
    return newInstance(appContextProvider.get(), userRepositoryProvider.get(), userSessionProvider.get(), messageNotifierProvider.get(), mediaUploaderProvider.get(), accountSettingsProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<MessageNotifier> messageNotifierProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new RegisterViewModel_Factory(appContextProvider, userRepositoryProvider, userSessionProvider, messageNotifierProvider, mediaUploaderProvider, accountSettingsProvider);
  }

  /**
   * Can be used without providers when the caller already has the six objects. The arguments go to
   * the constructor in the same order.
   */
  public static RegisterViewModel newInstance(Context appContext,
      FirebaseUserRepository userRepository, UserSession userSession,
      MessageNotifier messageNotifier, VpsMediaUploader mediaUploader,
      AccountSettingsRepository accountSettings) {
    return new RegisterViewModel(appContext, userRepository, userSession, messageNotifier, mediaUploader, accountSettings);
  }
}
