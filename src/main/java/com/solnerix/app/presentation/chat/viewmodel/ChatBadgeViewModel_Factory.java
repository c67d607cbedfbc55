/*
 * Constructs ChatBadgeViewModel from a ConversationStore, a UserSession, a NotificationStore and a
 * GroupChatStore. The constructor and create only store the four providers. On each call, get()
 * resolves them in that order and passes them to newInstance, which calls the view model
 * constructor.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatBadgeViewModel_Factory implements Factory<ChatBadgeViewModel> {
  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<GroupChatStore> groupStoreProvider;

  /**
   * Storing providers rather than values defers building the stores until a view model is actually
   * requested.
   */
  public ChatBadgeViewModel_Factory(Provider<ConversationStore> conversationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider) {
    this.conversationStoreProvider = conversationStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.groupStoreProvider = groupStoreProvider;
  }

  @Override
  public ChatBadgeViewModel get() {
    // A new ChatBadgeViewModel is returned on every call, and the stores it receives are whatever
    // each provider returns at that moment.
    return newInstance(conversationStoreProvider.get(), userSessionProvider.get(), notificationStoreProvider.get(), groupStoreProvider.get());
  }

  public static ChatBadgeViewModel_Factory create(
      Provider<ConversationStore> conversationStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider) {
    return new ChatBadgeViewModel_Factory(conversationStoreProvider, userSessionProvider, notificationStoreProvider, groupStoreProvider);
  }

  public static ChatBadgeViewModel newInstance(ConversationStore conversationStore,
      UserSession userSession, NotificationStore notificationStore, GroupChatStore groupStore) {
    // Arguments keep the constructor's order: conversations, session, notifications, groups.
    return new ChatBadgeViewModel(conversationStore, userSession, notificationStore, groupStore);
  }
}
