/*
 * Builds ProfileViewModel objects for Dagger from six dependency providers. The constructor only
 * stores the providers. Each get() call asks every provider for its value and passes the six
 * results to newInstance, which calls the view model's constructor. create is the static way to
 * build the factory from providers, and newInstance lets a caller skip the providers and pass
 * objects it already holds. The factory keeps no built view model, so each get() constructs a new
 * one.
 */
package com.solnerix.app.presentation.profile.viewmodel;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  // Each field holds a provider rather than the dependency itself, so nothing is resolved when the
  // factory is built, only when get() runs.
  private final Provider<Context> appContextProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<StoryStore> storyStoreProvider;

  public ProfileViewModel_Factory(Provider<Context> appContextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.storyStoreProvider = storyStoreProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The argument order must follow newInstance's parameters. All six types differ, so a wrong
    // order fails to compile rather than silently swapping values.
    return newInstance(appContextProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), mediaUploaderProvider.get(), reelStoreProvider.get(), storyStoreProvider.get());
  }

  // Same as calling the constructor; it exists so callers can build the factory through a static
  // method.
  public static ProfileViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider) {
    return new ProfileViewModel_Factory(appContextProvider, userSessionProvider, userRepositoryProvider, mediaUploaderProvider, reelStoreProvider, storyStoreProvider);
  }

  // Takes dependencies that are already resolved, so no provider is consulted and the six values
  // are passed straight to the constructor.
  public static ProfileViewModel newInstance(Context appContext, UserSession userSession,
      FirebaseUserRepository userRepository, VpsMediaUploader mediaUploader, ReelStore reelStore,
      StoryStore storyStore) {
    return new ProfileViewModel(appContext, userSession, userRepository, mediaUploader, reelStore, storyStore);
  }
}
