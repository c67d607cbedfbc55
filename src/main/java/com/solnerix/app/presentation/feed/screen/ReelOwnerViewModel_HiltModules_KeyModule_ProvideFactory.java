/*
 * Serves the KeyModule flag for ReelOwnerViewModel as a Factory<Boolean>. get() delegates to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package com.solnerix.app.presentation.feed.screen;

import dagger.internal.Factory;

public final class ReelOwnerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReelOwnerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReelOwnerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization of the holder runs once, on first use in create(), so the single instance
   * is built lazily and reused.
   */
  private static final class InstanceHolder {
    private static final ReelOwnerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReelOwnerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
