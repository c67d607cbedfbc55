/*
 * Builds ReelOwnerViewModel objects for Dagger from a reel store provider and a user session
 * provider. get() reads both providers, reel store first, and passes the values to newInstance,
 * which calls the constructor. create() wraps the two providers in a new factory.
 */
package com.solnerix.app.presentation.feed.screen;

import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelOwnerViewModel_Factory implements Factory<ReelOwnerViewModel> {
  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  public ReelOwnerViewModel_Factory(Provider<ReelStore> reelStoreProvider,
      Provider<UserSession> userSessionProvider) {
    this.reelStoreProvider = reelStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ReelOwnerViewModel get() {
    // Each call builds a fresh view model. If either provider throws, no view model is created.
    return newInstance(reelStoreProvider.get(), userSessionProvider.get());
  }

  public static ReelOwnerViewModel_Factory create(Provider<ReelStore> reelStoreProvider,
      Provider<UserSession> userSessionProvider) {
    return new ReelOwnerViewModel_Factory(reelStoreProvider, userSessionProvider);
  }

  /**
   * Takes the dependencies directly, so callers that already hold them can skip the providers.
   */
  public static ReelOwnerViewModel newInstance(ReelStore reelStore, UserSession userSession) {
    return new ReelOwnerViewModel(reelStore, userSession);
  }
}
