/*
 * Builds ProDashboardViewModel instances for Dagger from a single user session provider.
 */
package com.solnerix.app.presentation.creator;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProDashboardViewModel_Factory implements Factory<ProDashboardViewModel> {
  private final Provider<UserSession> userSessionProvider;

  public ProDashboardViewModel_Factory(Provider<UserSession> userSessionProvider) {
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ProDashboardViewModel get() {
    // Takes the session from its provider on each call and wraps it in a new view model; whether
    // the session is shared depends on the provider.
    return newInstance(userSessionProvider.get());
  }

  public static ProDashboardViewModel_Factory create(Provider<UserSession> userSessionProvider) {
    return new ProDashboardViewModel_Factory(userSessionProvider);
  }

  public static ProDashboardViewModel newInstance(UserSession userSession) {
    // Hands the session to the constructor unchanged and performs no null check.
    return new ProDashboardViewModel(userSession);
  }
}
