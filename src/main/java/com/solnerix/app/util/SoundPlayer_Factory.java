/*
 * Builds SoundPlayer objects, which need no dependencies, so a single factory instance serves all
 * callers.
 */
package com.solnerix.app.util;

import dagger.internal.Factory;

public final class SoundPlayer_Factory implements Factory<SoundPlayer> {
  @Override
  public SoundPlayer get() {
    return newInstance();
  }

  public static SoundPlayer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Both get and newInstance return a new SoundPlayer, and only the factory itself is shared.
   */
  public static SoundPlayer newInstance() {
    return new SoundPlayer();
  }

  private static final class InstanceHolder {
    private static final SoundPlayer_Factory INSTANCE = new SoundPlayer_Factory();
  }
}
