/*
 * Supplies GroupChatStore objects, which take no dependencies, to Dagger; every get builds a new
 * one.
 */
package com.solnerix.app.data.session;

import dagger.internal.Factory;

public final class GroupChatStore_Factory implements Factory<GroupChatStore> {
  @Override
  public GroupChatStore get() {
    return newInstance();
  }

  public static GroupChatStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupChatStore newInstance() {
    return new GroupChatStore();
  }

  /**
   * Initialized on the first create call, so the JVM builds the one shared factory lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final GroupChatStore_Factory INSTANCE = new GroupChatStore_Factory();
  }
}
