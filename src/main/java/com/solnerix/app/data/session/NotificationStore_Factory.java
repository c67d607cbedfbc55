/*
 * Supplies NotificationStore objects, which take no dependencies, to Dagger; each get builds a new
 * one through newInstance.
 */
package com.solnerix.app.data.session;

import dagger.internal.Factory;

public final class NotificationStore_Factory implements Factory<NotificationStore> {
  @Override
  public NotificationStore get() {
    return newInstance();
  }

  public static NotificationStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationStore newInstance() {
    return new NotificationStore();
  }

  /**
   * Loaded on the first create call, so the one shared factory is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final NotificationStore_Factory INSTANCE = new NotificationStore_Factory();
  }
}
