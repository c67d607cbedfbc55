/*
 * Builds ChatSettingsViewModel instances from an application Context, the conversation and group
 * chat stores, and the user session. The dependency graph gets the factory from create and calls
 * get for each view model. get resolves the four providers and forwards them to newInstance, which
 * runs the constructor.
 */
package com.solnerix.app.presentation.settings.viewmodel;

import android.content.Context;

import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSettingsViewModel_Factory implements Factory<ChatSettingsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<GroupChatStore> groupStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Keeps the providers unresolved, so nothing is fetched until get is called.
   */
  public ChatSettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider) {
    this.appContextProvider = appContextProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.groupStoreProvider = groupStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ChatSettingsViewModel get() {
    // Every call produces a new view model, and the providers are asked again each time.
    return newInstance(appContextProvider.get(), conversationStoreProvider.get(), groupStoreProvider.get(), userSessionProvider.get());
  }

  public static ChatSettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider) {
    return new ChatSettingsViewModel_Factory(appContextProvider, conversationStoreProvider, groupStoreProvider, userSessionProvider);
  }

  /**
   * Parameter order mirrors the constructor: context, conversation store, group store, then
   * session.
   */
  public static ChatSettingsViewModel newInstance(Context appContext,
      ConversationStore conversationStore, GroupChatStore groupStore, UserSession userSession) {
    return new ChatSettingsViewModel(appContext, conversationStore, groupStore, userSession);
  }
}
