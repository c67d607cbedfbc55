/*
 * Builds UserProfileViewModel instances from six providers: the user repository, the session, the
 * reel, story and conversation stores, and notification preferences. create wraps the providers in
 * a factory, and get resolves them and passes the results to newInstance, which calls the
 * constructor. Nothing is cached here, so each get yields a new view model.
 */
package com.solnerix.app.presentation.search.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.NotificationPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileViewModel_Factory implements Factory<UserProfileViewModel> {
  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  public UserProfileViewModel_Factory(Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  @Override
  public UserProfileViewModel get() {
    // Providers are read in the constructor's parameter order. A provider that throws stops
    // construction before any view model exists, and the providers after it are not consulted.
    return newInstance(userRepositoryProvider.get(), userSessionProvider.get(), reelStoreProvider.get(), storyStoreProvider.get(), conversationStoreProvider.get(), notificationPrefsProvider.get());
  }

  /**
   * Static entry point for the graph that does nothing beyond calling the constructor, so the same
   * six providers must be passed in the same order.
   */
  public static UserProfileViewModel_Factory create(
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<ReelStore> reelStoreProvider,
      Provider<StoryStore> storyStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new UserProfileViewModel_Factory(userRepositoryProvider, userSessionProvider, reelStoreProvider, storyStoreProvider, conversationStoreProvider, notificationPrefsProvider);
  }

  /**
   * Lets callers build the view model from dependencies they have already resolved, skipping the
   * providers entirely.
   */
  public static UserProfileViewModel newInstance(FirebaseUserRepository userRepository,
      UserSession userSession, ReelStore reelStore, StoryStore storyStore,
      ConversationStore conversationStore, NotificationPrefs notificationPrefs) {
    return new UserProfileViewModel(userRepository, userSession, reelStore, storyStore, conversationStore, notificationPrefs);
  }
}
