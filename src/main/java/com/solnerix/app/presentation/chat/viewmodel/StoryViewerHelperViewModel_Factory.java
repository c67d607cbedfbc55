/*
 * Builds StoryViewerHelperViewModel instances for Dagger from four providers. The constructor or
 * create() stores them. Each get() pulls one value from every provider and forwards the values to
 * newInstance(), which calls the view model constructor in the same argument order.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryViewerHelperViewModel_Factory implements Factory<StoryViewerHelperViewModel> {
  /**
   * Providers are kept instead of values, so nothing is resolved when the factory is created.
   */
  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  public StoryViewerHelperViewModel_Factory(Provider<StoryStore> storyStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    this.storyStoreProvider = storyStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.conversationStoreProvider = conversationStoreProvider;
  }

  @Override
  public StoryViewerHelperViewModel get() {
    // Resolves the four providers in declaration order on each call, so every call yields a new
    // view model, while the dependencies may be shared depending on their providers.
    return newInstance(storyStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), conversationStoreProvider.get());
  }

  public static StoryViewerHelperViewModel_Factory create(Provider<StoryStore> storyStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    return new StoryViewerHelperViewModel_Factory(storyStoreProvider, userSessionProvider, userRepositoryProvider, conversationStoreProvider);
  }

  public static StoryViewerHelperViewModel newInstance(StoryStore storyStore,
      UserSession userSession, FirebaseUserRepository userRepository,
      ConversationStore conversationStore) {
    // Passes its arguments through without checks; callers that already hold the dependencies can
    // use it without a factory.
    return new StoryViewerHelperViewModel(storyStore, userSession, userRepository, conversationStore);
  }
}
