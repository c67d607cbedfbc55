/*
 * Builds ChatViewModel objects from five dependencies: a ConversationStore, a UserSession, a
 * FirebaseUserRepository, a StoryStore and a GroupChatStore. The factory keeps only providers. On
 * each call, get() resolves them one by one and forwards the results to newInstance, the only code
 * here that calls the constructor. create wraps the public constructor for callers that want a
 * static entry point.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<GroupChatStore> groupStoreProvider;

  /**
   * Nothing is resolved at construction, and the providers are called only inside get().
   */
  public ChatViewModel_Factory(Provider<ConversationStore> conversationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider, Provider<GroupChatStore> groupStoreProvider) {
    this.conversationStoreProvider = conversationStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.groupStoreProvider = groupStoreProvider;
  }

  @Override
  public ChatViewModel get() {
    // Resolution order is conversations, session, user repository, stories, then groups, and a
    // fresh view model is returned each time.
    return newInstance(conversationStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), storyStoreProvider.get(), groupStoreProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ConversationStore> conversationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider, Provider<GroupChatStore> groupStoreProvider) {
    return new ChatViewModel_Factory(conversationStoreProvider, userSessionProvider, userRepositoryProvider, storyStoreProvider, groupStoreProvider);
  }

  /**
   * Usable directly with ready-made dependencies, which it passes to the constructor in the same
   * order.
   */
  public static ChatViewModel newInstance(ConversationStore conversationStore,
      UserSession userSession, FirebaseUserRepository userRepository, StoryStore storyStore,
      GroupChatStore groupStore) {
    return new ChatViewModel(conversationStore, userSession, userRepository, storyStore, groupStore);
  }
}
