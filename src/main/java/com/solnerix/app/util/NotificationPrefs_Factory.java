/*
 * Creates NotificationPrefs from a Context that its provider supplies at each get call. The create
 * method wraps the provider, and newInstance builds from a Context the caller already has.
 */
package com.solnerix.app.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationPrefs_Factory implements Factory<NotificationPrefs> {
  private final Provider<Context> contextProvider;

  public NotificationPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPrefs get() {
    // Every call yields a new NotificationPrefs instance.
    return newInstance(contextProvider.get());
  }

  public static NotificationPrefs_Factory create(Provider<Context> contextProvider) {
    return new NotificationPrefs_Factory(contextProvider);
  }

  public static NotificationPrefs newInstance(Context context) {
    return new NotificationPrefs(context);
  }
}
