/*
 * Creates LiveCupHolder objects, which take no dependencies. create() always returns the same
 * factory, but each get() or newInstance() call constructs a new holder.
 */
package com.solnerix.app.presentation.games.livequiz;

import dagger.internal.Factory;

public final class LiveCupHolder_Factory implements Factory<LiveCupHolder> {
  @Override
  public LiveCupHolder get() {
    return newInstance();
  }

  public static LiveCupHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveCupHolder newInstance() {
    return new LiveCupHolder();
  }

  /**
   * The holder class is initialised on the first create() call, so the shared factory is built
   * once and only when needed.
   */
  private static final class InstanceHolder {
    private static final LiveCupHolder_Factory INSTANCE = new LiveCupHolder_Factory();
  }
}
