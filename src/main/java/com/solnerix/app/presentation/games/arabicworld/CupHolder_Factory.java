/*
 * Supplies CupHolder objects with no dependencies: get() builds a new CupHolder each time, while
 * create() hands back one lazily created, shared factory instance.
 */
package com.solnerix.app.presentation.games.arabicworld;

import dagger.internal.Factory;

public final class CupHolder_Factory implements Factory<CupHolder> {
  @Override
  public CupHolder get() {
    return newInstance();
  }

  public static CupHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CupHolder newInstance() {
    return new CupHolder();
  }

  private static final class InstanceHolder {
    private static final CupHolder_Factory INSTANCE = new CupHolder_Factory();
  }
}
