/*
 * Sets four dependency fields on a SolneRixMessagingService instance. create and the constructor
 * only store the providers. injectMembers then reads each provider once and writes the value
 * through the matching static inject method, in the order session, user repository, conversation
 * store, preferences. The static methods can also be called on their own to set a single field.
 */
package com.solnerix.app.data.session;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.util.NotificationPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of an existing SolneRixMessagingService instead of constructing one, so the
 * object must already exist when injectMembers is called.
 */
public final class SolneRixMessagingService_MembersInjector implements MembersInjector<SolneRixMessagingService> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  public SolneRixMessagingService_MembersInjector(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  public static MembersInjector<SolneRixMessagingService> create(
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new SolneRixMessagingService_MembersInjector(userSessionProvider, userRepositoryProvider, conversationStoreProvider, notificationPrefsProvider);
  }

  @Override
  public void injectMembers(SolneRixMessagingService instance) {
    // Fields are written one after another, so if a later provider throws, the earlier fields stay
    // set and the rest keep their previous values.
    injectUserSession(instance, userSessionProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConversationStore(instance, conversationStoreProvider.get());
    injectNotificationPrefs(instance, notificationPrefsProvider.get());
  }

  public static void injectUserSession(SolneRixMessagingService instance, UserSession userSession) {
    // The field is assigned directly from another class in the package, so it cannot be private;
    // making it private breaks this line.
    instance.userSession = userSession;
  }

  public static void injectUserRepository(SolneRixMessagingService instance,
      FirebaseUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConversationStore(SolneRixMessagingService instance,
      ConversationStore conversationStore) {
    instance.conversationStore = conversationStore;
  }

  public static void injectNotificationPrefs(SolneRixMessagingService instance,
      NotificationPrefs notificationPrefs) {
    // Like the other static injectors, this overwrites the field without a null check, so calling
    // it again replaces any earlier value.
    instance.notificationPrefs = notificationPrefs;
  }
}
