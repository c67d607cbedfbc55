/*
 * Creates ReelUploadManager objects for Dagger from six providers: a Context, a VpsMediaUploader,
 * the reel and story stores, the user session and the account settings repository. The constructor
 * and create only hold on to them. get resolves each provider and hands the values to newInstance,
 * which calls the six-argument constructor, so every call gives a new manager.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelUploadManager_Factory implements Factory<ReelUploadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<VpsMediaUploader> uploaderProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Read only inside get, so the account settings repository is not requested until a manager is
   * actually built.
   */
  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  public ReelUploadManager_Factory(Provider<Context> contextProvider,
      Provider<VpsMediaUploader> uploaderProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.contextProvider = contextProvider;
    this.uploaderProvider = uploaderProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public ReelUploadManager get() {
    // The six providers are queried left to right in constructor order; a provider that throws
    // leaves no partly built manager behind.
    return newInstance(contextProvider.get(), uploaderProvider.get(), reelStoreProvider.get(), storyStoreProvider.get(), userSessionProvider.get(), accountSettingsProvider.get());
  }

  public static ReelUploadManager_Factory create(Provider<Context> contextProvider,
      Provider<VpsMediaUploader> uploaderProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new ReelUploadManager_Factory(contextProvider, uploaderProvider, reelStoreProvider, storyStoreProvider, userSessionProvider, accountSettingsProvider);
  }

  public static ReelUploadManager newInstance(Context context, VpsMediaUploader uploader,
      ReelStore reelStore, StoryStore storyStore, UserSession userSession,
      AccountSettingsRepository accountSettings) {
    return new ReelUploadManager(context, uploader, reelStore, storyStore, userSession, accountSettings);
  }
}
