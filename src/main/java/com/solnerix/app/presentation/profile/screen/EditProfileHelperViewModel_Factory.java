/*
 * Builds EditProfileHelperViewModel objects for Dagger from a single UserSession provider. The
 * constructor or create stores the provider. Each get() call fetches a session and passes it to
 * newInstance, which calls the view model constructor directly.
 */
package com.solnerix.app.presentation.profile.screen;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfileHelperViewModel_Factory implements Factory<EditProfileHelperViewModel> {
  private final Provider<UserSession> userSessionProvider;

  public EditProfileHelperViewModel_Factory(Provider<UserSession> userSessionProvider) {
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public EditProfileHelperViewModel get() {
    // The session is read on every call rather than once, so each view model gets whatever the
    // provider returns at that moment.
    return newInstance(userSessionProvider.get());
  }

  public static EditProfileHelperViewModel_Factory create(
      Provider<UserSession> userSessionProvider) {
    return new EditProfileHelperViewModel_Factory(userSessionProvider);
  }

  public static EditProfileHelperViewModel newInstance(UserSession userSession) {
    return new EditProfileHelperViewModel(userSession);
  }
}
