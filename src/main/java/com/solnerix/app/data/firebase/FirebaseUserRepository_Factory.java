/*
 * Supplies FirebaseUserRepository objects to Dagger and wires in the NotificationStore they need.
 * The factory keeps only the provider. Each get() asks it for a NotificationStore, and newInstance
 * passes that to the repository constructor.
 */
package com.solnerix.app.data.firebase;

import com.solnerix.app.data.session.NotificationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseUserRepository_Factory implements Factory<FirebaseUserRepository> {
  private final Provider<NotificationStore> notificationStoreProvider;

  public FirebaseUserRepository_Factory(Provider<NotificationStore> notificationStoreProvider) {
    this.notificationStoreProvider = notificationStoreProvider;
  }

  @Override
  public FirebaseUserRepository get() {
    return newInstance(notificationStoreProvider.get());
  }

  /**
   * This is a static alternative to the constructor, and both of them only store the provider.
   */
  public static FirebaseUserRepository_Factory create(
      Provider<NotificationStore> notificationStoreProvider) {
    return new FirebaseUserRepository_Factory(notificationStoreProvider);
  }

  public static FirebaseUserRepository newInstance(NotificationStore notificationStore) {
    return new FirebaseUserRepository(notificationStore);
  }
}
