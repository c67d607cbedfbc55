/*
 * Exposes KeyModule.provide for QuranMemoryPlayViewModel as a Factory of Boolean. create always
 * returns one shared factory instance.
 */
package com.solnerix.app.presentation.games.quranmemory;

import dagger.internal.Factory;

public final class QuranMemoryPlayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result so it fits Factory's Boolean type.
    return provide();
  }

  public static QuranMemoryPlayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to the module rather than returning true itself, so any change in KeyModule.provide
   * carries over here.
   */
  public static boolean provide() {
    return QuranMemoryPlayViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuranMemoryPlayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuranMemoryPlayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
