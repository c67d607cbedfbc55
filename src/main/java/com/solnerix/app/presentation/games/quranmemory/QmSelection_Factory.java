/*
 * Supplies QmSelection objects to the dependency graph; get and newInstance both build a new
 * QmSelection on every call.
 */
package com.solnerix.app.presentation.games.quranmemory;

import dagger.internal.Factory;

public final class QmSelection_Factory implements Factory<QmSelection> {
  @Override
  public QmSelection get() {
    return newInstance();
  }

  public static QmSelection_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QmSelection newInstance() {
    return new QmSelection();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so one factory is built
   * lazily and JVM class initialization keeps that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final QmSelection_Factory INSTANCE = new QmSelection_Factory();
  }
}
