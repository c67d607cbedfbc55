/*
 * Creates KnowledgeCupHolder objects for Dagger through the no-argument constructor. The factory
 * itself has no dependencies, so create hands out one shared factory instance.
 */
package com.solnerix.app.presentation.games.iqarena;

import dagger.internal.Factory;

public final class KnowledgeCupHolder_Factory implements Factory<KnowledgeCupHolder> {
  /**
   * Each call returns a newly constructed holder.
   */
  @Override
  public KnowledgeCupHolder get() {
    return newInstance();
  }

  public static KnowledgeCupHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KnowledgeCupHolder newInstance() {
    return new KnowledgeCupHolder();
  }

  private static final class InstanceHolder {
    private static final KnowledgeCupHolder_Factory INSTANCE = new KnowledgeCupHolder_Factory();
  }
}
