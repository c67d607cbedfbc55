/*
 * Produces HeartbeatViewModel objects from a UserSession and a FirebaseUserRepository. Both are
 * held as providers until get() resolves them and hands them to newInstance, which calls the
 * constructor.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartbeatViewModel_Factory implements Factory<HeartbeatViewModel> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  public HeartbeatViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public HeartbeatViewModel get() {
    // The session is resolved before the repository, and every call returns a new view model.
    return newInstance(userSessionProvider.get(), userRepositoryProvider.get());
  }

  public static HeartbeatViewModel_Factory create(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider) {
    return new HeartbeatViewModel_Factory(userSessionProvider, userRepositoryProvider);
  }

  /**
   * Lets callers build the view model directly when both dependencies are already available.
   */
  public static HeartbeatViewModel newInstance(UserSession userSession,
      FirebaseUserRepository userRepository) {
    return new HeartbeatViewModel(userSession, userRepository);
  }
}
