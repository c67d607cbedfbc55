/*
 * Builds AdsViewModel instances for Dagger from a user session provider and a reel store provider.
 * get() resolves both and passes them to newInstance(), which calls the view model constructor.
 */
package com.solnerix.app.presentation.creator;

import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsViewModel_Factory implements Factory<AdsViewModel> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<ReelStore> reelStoreProvider;

  public AdsViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<ReelStore> reelStoreProvider) {
    this.userSessionProvider = userSessionProvider;
    this.reelStoreProvider = reelStoreProvider;
  }

  @Override
  public AdsViewModel get() {
    // Resolves both providers on every call, the session first, so each call produces a new view
    // model.
    return newInstance(userSessionProvider.get(), reelStoreProvider.get());
  }

  public static AdsViewModel_Factory create(Provider<UserSession> userSessionProvider,
      Provider<ReelStore> reelStoreProvider) {
    return new AdsViewModel_Factory(userSessionProvider, reelStoreProvider);
  }

  public static AdsViewModel newInstance(UserSession userSession, ReelStore reelStore) {
    // Forwards both arguments to the constructor without checking them for null.
    return new AdsViewModel(userSession, reelStore);
  }
}
