/*
 * Exposes KeyModule.provide for QuranQuestViewModel as a Factory of Boolean, and create always
 * returns one lazily built shared instance.
 */
package com.solnerix.app.presentation.games.quranquest;

import dagger.internal.Factory;

public final class QuranQuestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result so it fits Factory's Boolean type.
    return provide();
  }

  public static QuranQuestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Forwards to the module, so this stays in step with KeyModule.provide.
   */
  public static boolean provide() {
    return QuranQuestViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuranQuestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuranQuestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
