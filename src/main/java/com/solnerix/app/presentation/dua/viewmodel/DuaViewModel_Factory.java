/*
 * Builds DuaViewModel objects for Dagger from five providers held in final fields. Each get() call
 * reads every provider once, in the order the fields are declared, and passes the values to
 * newInstance, which calls the constructor. create() is the static way to wrap a set of providers
 * in a factory, and newInstance serves callers that already hold the dependencies.
 */
package com.solnerix.app.presentation.dua.viewmodel;

import android.content.Context;

import com.solnerix.app.data.dua.DuaStore;
import com.solnerix.app.data.library.QuranRepository;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuaViewModel_Factory implements Factory<DuaViewModel> {
  private final Provider<DuaStore> storeProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Which Context this yields depends on the binding behind the provider; this class only passes
   * it along.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<QuranRepository> quranRepositoryProvider;

  public DuaViewModel_Factory(Provider<DuaStore> storeProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> appContextProvider,
      Provider<QuranRepository> quranRepositoryProvider) {
    this.storeProvider = storeProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.appContextProvider = appContextProvider;
    this.quranRepositoryProvider = quranRepositoryProvider;
  }

  @Override
  public DuaViewModel get() {
    // A new DuaViewModel is made on every call, but whether the stores and session are shared
    // between calls depends on how each provider is scoped.
    return newInstance(storeProvider.get(), notificationStoreProvider.get(), userSessionProvider.get(), appContextProvider.get(), quranRepositoryProvider.get());
  }

  public static DuaViewModel_Factory create(Provider<DuaStore> storeProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> appContextProvider,
      Provider<QuranRepository> quranRepositoryProvider) {
    return new DuaViewModel_Factory(storeProvider, notificationStoreProvider, userSessionProvider, appContextProvider, quranRepositoryProvider);
  }

  /**
   * Takes plain dependencies rather than providers, so the view model can be built without any
   * Provider wiring.
   */
  public static DuaViewModel newInstance(DuaStore store, NotificationStore notificationStore,
      UserSession userSession, Context appContext, QuranRepository quranRepository) {
    return new DuaViewModel(store, notificationStore, userSession, appContext, quranRepository);
  }
}
