/*
 * Builds PartnerViewModel instances for Dagger from a single user session provider.
 */
package com.solnerix.app.presentation.creator;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerViewModel_Factory implements Factory<PartnerViewModel> {
  private final Provider<UserSession> userSessionProvider;

  public PartnerViewModel_Factory(Provider<UserSession> userSessionProvider) {
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public PartnerViewModel get() {
    // Resolves the session provider on each call and builds a new view model from it; whether the
    // session object itself is shared depends on its provider.
    return newInstance(userSessionProvider.get());
  }

  public static PartnerViewModel_Factory create(Provider<UserSession> userSessionProvider) {
    return new PartnerViewModel_Factory(userSessionProvider);
  }

  public static PartnerViewModel newInstance(UserSession userSession) {
    // Passes the session straight to the constructor, so a null session is not rejected here.
    return new PartnerViewModel(userSession);
  }
}
