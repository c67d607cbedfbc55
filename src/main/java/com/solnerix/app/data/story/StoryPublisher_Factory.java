/*
 * Builds StoryPublisher objects for Dagger from five providers, one for each constructor argument.
 * The constructor and create only store the providers, and nothing is resolved at that point. Each
 * call to get asks every provider for a value and passes the values to newInstance, which calls
 * the StoryPublisher constructor. This class caches nothing, so whether two get calls share a
 * StoryPublisher or its dependencies is decided by the providers and the binding scope, not here.
 */
package com.solnerix.app.data.story;

import android.content.Context;

import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryPublisher_Factory implements Factory<StoryPublisher> {
  /**
   * The five provider fields are final and are set only in the constructor, so one factory always
   * draws from the same sources.
   */
  private final Provider<Context> contextProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<VpsMediaUploader> uploaderProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  public StoryPublisher_Factory(Provider<Context> contextProvider,
      Provider<StoryStore> storyStoreProvider, Provider<VpsMediaUploader> uploaderProvider,
      Provider<UserSession> userSessionProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.contextProvider = contextProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.uploaderProvider = uploaderProvider;
    this.userSessionProvider = userSessionProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public StoryPublisher get() {
    // The providers are read in StoryPublisher's constructor-parameter order. If any provider
    // throws, construction stops and the exception leaves get.
    return newInstance(contextProvider.get(), storyStoreProvider.get(), uploaderProvider.get(), userSessionProvider.get(), accountSettingsProvider.get());
  }

  public static StoryPublisher_Factory create(Provider<Context> contextProvider,
      Provider<StoryStore> storyStoreProvider, Provider<VpsMediaUploader> uploaderProvider,
      Provider<UserSession> userSessionProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    // A new factory is returned on every call. Sharing, if any, happens where the object graph
    // holds the result.
    return new StoryPublisher_Factory(contextProvider, storyStoreProvider, uploaderProvider, userSessionProvider, accountSettingsProvider);
  }

  public static StoryPublisher newInstance(Context context, StoryStore storyStore,
      VpsMediaUploader uploader, UserSession userSession,
      AccountSettingsRepository accountSettings) {
    // Being static and free of providers, this lets code that already has the five values build a
    // StoryPublisher directly.
    return new StoryPublisher(context, storyStore, uploader, userSession, accountSettings);
  }
}
