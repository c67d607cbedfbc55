/*
 * Builds SalahViewModel objects for Dagger from providers for the salah store, the notification
 * store, the user session and the application context. The constructor stores the four providers.
 * get() resolves them in that order and passes the results to newInstance, which calls the view
 * model's constructor. The factory keeps no built view model, so each get() produces a new one.
 */
package com.solnerix.app.presentation.salah.viewmodel;

import android.content.Context;

import com.solnerix.app.data.salah.SalahStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalahViewModel_Factory implements Factory<SalahViewModel> {
  // Providers, not values, are stored so each dependency is looked up only when a view model is
  // actually built.
  private final Provider<SalahStore> storeProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<Context> appContextProvider;

  public SalahViewModel_Factory(Provider<SalahStore> storeProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> appContextProvider) {
    this.storeProvider = storeProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SalahViewModel get() {
    // Arguments follow newInstance's parameter order: store, notifications, session, context. This
    // differs from ProfileViewModel's order, where the context comes first, so copying one call
    // pattern to the other fails to compile.
    return newInstance(storeProvider.get(), notificationStoreProvider.get(), userSessionProvider.get(), appContextProvider.get());
  }

  public static SalahViewModel_Factory create(Provider<SalahStore> storeProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider, Provider<Context> appContextProvider) {
    return new SalahViewModel_Factory(storeProvider, notificationStoreProvider, userSessionProvider, appContextProvider);
  }

  // Static path that skips the providers. It is useful when all four dependencies are already at
  // hand.
  public static SalahViewModel newInstance(SalahStore store,
      NotificationStore notificationStore, UserSession userSession, Context appContext) {
    return new SalahViewModel(store, notificationStore, userSession, appContext);
  }
}
