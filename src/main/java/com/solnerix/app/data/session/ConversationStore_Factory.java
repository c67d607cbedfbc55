/*
 * Supplies ConversationStore objects for Dagger, wiring in a FirebaseUserRepository and a
 * NotificationStore. create and the constructor only keep the two providers. get reads both and
 * passes them to newInstance, which calls the two-argument constructor, so every get call yields a
 * new store.
 */
package com.solnerix.app.data.session;

import com.solnerix.app.data.firebase.FirebaseUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationStore_Factory implements Factory<ConversationStore> {
  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  public ConversationStore_Factory(Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<NotificationStore> notificationStoreProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.notificationStoreProvider = notificationStoreProvider;
  }

  @Override
  public ConversationStore get() {
    // The user repository is fetched before the notification store, following argument order.
    return newInstance(userRepositoryProvider.get(), notificationStoreProvider.get());
  }

  public static ConversationStore_Factory create(
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<NotificationStore> notificationStoreProvider) {
    return new ConversationStore_Factory(userRepositoryProvider, notificationStoreProvider);
  }

  public static ConversationStore newInstance(FirebaseUserRepository userRepository,
      NotificationStore notificationStore) {
    return new ConversationStore(userRepository, notificationStore);
  }
}
