/*
 * Builds ReelStore objects for Dagger from providers of an application Context, a
 * VpsMediaUploader, the notification store and the user session. The constructor and create only
 * store the providers. get resolves all four and passes them to newInstance, which invokes the
 * constructor in the same order, so each get returns a new store.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelStore_Factory implements Factory<ReelStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  public ReelStore_Factory(Provider<Context> appContextProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider) {
    this.appContextProvider = appContextProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ReelStore get() {
    // Arguments are evaluated left to right, so the Context is fetched first and the user session
    // last; a failure in any provider stops construction.
    return newInstance(appContextProvider.get(), mediaUploaderProvider.get(), notificationStoreProvider.get(), userSessionProvider.get());
  }

  public static ReelStore_Factory create(Provider<Context> appContextProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider) {
    return new ReelStore_Factory(appContextProvider, mediaUploaderProvider, notificationStoreProvider, userSessionProvider);
  }

  public static ReelStore newInstance(Context appContext, VpsMediaUploader mediaUploader,
      NotificationStore notificationStore, UserSession userSession) {
    return new ReelStore(appContext, mediaUploader, notificationStore, userSession);
  }
}
