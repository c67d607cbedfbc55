/*
 * Wraps KeyModule's constant true value in a Dagger Factory of Boolean. Both get and the static
 * provide forward to KeyModule.provide.
 */
package com.solnerix.app.presentation.tasbih;

import dagger.internal.Factory;

public final class TasbihViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TasbihViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TasbihViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder creates the one shared factory lazily, on first access through create.
   */
  private static final class InstanceHolder {
    private static final TasbihViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TasbihViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
