/*
 * Builds IndividualChatViewModel instances for Dagger from eight providers, one for each
 * constructor argument. The constructor or create() only stores the providers. Each call to get()
 * takes one value from every provider and passes them to newInstance(), which calls the view model
 * constructor in the same argument order. Code that already holds all eight dependencies can call
 * newInstance() directly and skip the providers.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.SoundPlayer;
import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Stores providers rather than resolved values, so no dependency is looked up until get() runs.
 */
public final class IndividualChatViewModel_Factory implements Factory<IndividualChatViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<GroupChatStore> groupStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  public IndividualChatViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    // Only assigns fields and calls no provider, so the factory can be built before any dependency
    // is ready.
    this.appContextProvider = appContextProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.groupStoreProvider = groupStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  @Override
  public IndividualChatViewModel get() {
    // Calls the eight providers left to right in constructor order on every invocation, so each
    // call builds a new view model; whether a dependency is fresh or shared is decided by its
    // provider, not here.
    return newInstance(appContextProvider.get(), conversationStoreProvider.get(), groupStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), soundPlayerProvider.get(), mediaUploaderProvider.get(), accountSettingsProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, so both ways of obtaining the factory
   * behave identically.
   */
  public static IndividualChatViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider,
      Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new IndividualChatViewModel_Factory(appContextProvider, conversationStoreProvider, groupStoreProvider, userSessionProvider, userRepositoryProvider, soundPlayerProvider, mediaUploaderProvider, accountSettingsProvider);
  }

  public static IndividualChatViewModel newInstance(Context appContext,
      ConversationStore conversationStore, GroupChatStore groupStore, UserSession userSession,
      FirebaseUserRepository userRepository, SoundPlayer soundPlayer,
      VpsMediaUploader mediaUploader, AccountSettingsRepository accountSettings) {
    // Forwards every argument unchanged and checks none of them, so a null dependency reaches the
    // view model as null.
    return new IndividualChatViewModel(appContext, conversationStore, groupStore, userSession, userRepository, soundPlayer, mediaUploader, accountSettings);
  }
}
