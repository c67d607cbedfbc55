/*
 * Builds LiveHostViewModel objects for Dagger from a Context provider and a UserSession provider.
 * The constructor and create only store the providers. Each get() call reads both providers and
 * passes the values to newInstance, which calls the view model constructor directly.
 */
package com.solnerix.app.presentation.live;

import android.content.Context;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveHostViewModel_Factory implements Factory<LiveHostViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSession> userSessionProvider;

  public LiveHostViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public LiveHostViewModel get() {
    // The providers are read here rather than when the factory is built, so every get() asks them
    // again and constructs a separate view model.
    return newInstance(contextProvider.get(), userSessionProvider.get());
  }

  public static LiveHostViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider) {
    return new LiveHostViewModel_Factory(contextProvider, userSessionProvider);
  }

  public static LiveHostViewModel newInstance(Context context, UserSession userSession) {
    return new LiveHostViewModel(context, userSession);
  }
}
