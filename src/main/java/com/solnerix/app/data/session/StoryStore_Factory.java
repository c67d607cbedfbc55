/*
 * Builds StoryStore objects for Dagger, taking the same four dependencies as the reel store: an
 * application Context, a VpsMediaUploader, the notification store and the user session. The
 * constructor and create keep the providers untouched. get pulls one value from each and passes
 * them to newInstance, which calls the StoryStore constructor, so every get produces a separate
 * store.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryStore_Factory implements Factory<StoryStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  public StoryStore_Factory(Provider<Context> appContextProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider) {
    this.appContextProvider = appContextProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public StoryStore get() {
    // Provider calls run left to right in constructor order; an exception from any of them means
    // no store is created.
    return newInstance(appContextProvider.get(), mediaUploaderProvider.get(), notificationStoreProvider.get(), userSessionProvider.get());
  }

  public static StoryStore_Factory create(Provider<Context> appContextProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<UserSession> userSessionProvider) {
    return new StoryStore_Factory(appContextProvider, mediaUploaderProvider, notificationStoreProvider, userSessionProvider);
  }

  /**
   * Lets a caller that already holds the four values build a store without providers.
   */
  public static StoryStore newInstance(Context appContext, VpsMediaUploader mediaUploader,
      NotificationStore notificationStore, UserSession userSession) {
    return new StoryStore(appContext, mediaUploader, notificationStore, userSession);
  }
}
