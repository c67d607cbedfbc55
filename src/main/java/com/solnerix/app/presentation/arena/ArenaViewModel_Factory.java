/*
 * Builds ArenaViewModel instances for Dagger from a LearnProgressStore, a UserSession and a
 * Context, which it holds as providers. No provider is called until get() runs. On each get() call
 * every provider is asked again, and the results go to newInstance, which calls the constructor.
 */
package com.solnerix.app.presentation.arena;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArenaViewModel_Factory implements Factory<ArenaViewModel> {
  private final Provider<LearnProgressStore> storeProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<Context> contextProvider;

  public ArenaViewModel_Factory(Provider<LearnProgressStore> storeProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> contextProvider) {
    this.storeProvider = storeProvider;
    this.userSessionProvider = userSessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArenaViewModel get() {
    // Providers are called in constructor-parameter order: store, session, then context. Whether
    // the same objects come back each time depends on how those providers are bound.
    return newInstance(storeProvider.get(), userSessionProvider.get(), contextProvider.get());
  }

  public static ArenaViewModel_Factory create(Provider<LearnProgressStore> storeProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> contextProvider) {
    return new ArenaViewModel_Factory(storeProvider, userSessionProvider, contextProvider);
  }

  public static ArenaViewModel newInstance(LearnProgressStore store, UserSession userSession,
      Context context) {
    return new ArenaViewModel(store, userSession, context);
  }
}
