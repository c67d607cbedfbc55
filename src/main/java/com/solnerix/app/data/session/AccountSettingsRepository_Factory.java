/*
 * Builds AccountSettingsRepository objects for Dagger from six providers. The constructor and
 * create only store the providers, so no dependency is looked up until get runs. get reads one
 * value from each provider and passes them to newInstance, which calls the repository constructor
 * with the same parameter order. No built object is kept here, so every get call constructs a new
 * repository, whether or not the values the providers return are shared.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import com.solnerix.app.data.ai.AiStore;
import com.solnerix.app.data.firebase.FirebaseUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsRepository_Factory implements Factory<AccountSettingsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<AiStore> aiStoreProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  /**
   * Only assigns the providers, so creating the factory triggers no dependency lookup.
   */
  public AccountSettingsRepository_Factory(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ConversationStore> conversationStoreProvider, Provider<AiStore> aiStoreProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.aiStoreProvider = aiStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.messageNotifierProvider = messageNotifierProvider;
  }

  @Override
  public AccountSettingsRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in the order context,
    // session, conversation store, AI store, user repository, notifier; a provider that throws
    // ends the call before the constructor runs.
    return newInstance(contextProvider.get(), userSessionProvider.get(), conversationStoreProvider.get(), aiStoreProvider.get(), userRepositoryProvider.get(), messageNotifierProvider.get());
  }

  public static AccountSettingsRepository_Factory create(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ConversationStore> conversationStoreProvider, Provider<AiStore> aiStoreProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider) {
    return new AccountSettingsRepository_Factory(contextProvider, userSessionProvider, conversationStoreProvider, aiStoreProvider, userRepositoryProvider, messageNotifierProvider);
  }

  /**
   * Static, so a caller that already holds the six values can build a repository without a factory
   * or providers.
   */
  public static AccountSettingsRepository newInstance(Context context, UserSession userSession,
      ConversationStore conversationStore, AiStore aiStore, FirebaseUserRepository userRepository,
      MessageNotifier messageNotifier) {
    return new AccountSettingsRepository(context, userSession, conversationStore, aiStore, userRepository, messageNotifier);
  }
}
