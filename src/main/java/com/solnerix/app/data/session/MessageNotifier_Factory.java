/*
 * Builds MessageNotifier objects for Dagger from five providers: a Context, the conversation
 * store, a sound player, the notification store and the notification preferences. The constructor
 * and create only keep the providers. get resolves each one and forwards the results to
 * newInstance, which calls the five-argument constructor. Nothing is cached here, so each get
 * yields a new notifier.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import com.solnerix.app.util.NotificationPrefs;
import com.solnerix.app.util.SoundPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageNotifier_Factory implements Factory<MessageNotifier> {
  private final Provider<Context> contextProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<NotificationPrefs> notificationPrefsProvider;

  /**
   * Assigning the providers without calling them means a notifier's dependencies are looked up
   * only when get runs.
   */
  public MessageNotifier_Factory(Provider<Context> contextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    this.contextProvider = contextProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  @Override
  public MessageNotifier get() {
    // Providers are called left to right in constructor order, and an exception from any of them
    // aborts the call before a notifier exists.
    return newInstance(contextProvider.get(), conversationStoreProvider.get(), soundPlayerProvider.get(), notificationStoreProvider.get(), notificationPrefsProvider.get());
  }

  public static MessageNotifier_Factory create(Provider<Context> contextProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<NotificationPrefs> notificationPrefsProvider) {
    return new MessageNotifier_Factory(contextProvider, conversationStoreProvider, soundPlayerProvider, notificationStoreProvider, notificationPrefsProvider);
  }

  public static MessageNotifier newInstance(Context context, ConversationStore conversationStore,
      SoundPlayer soundPlayer, NotificationStore notificationStore,
      NotificationPrefs notificationPrefs) {
    return new MessageNotifier(context, conversationStore, soundPlayer, notificationStore, notificationPrefs);
  }
}
