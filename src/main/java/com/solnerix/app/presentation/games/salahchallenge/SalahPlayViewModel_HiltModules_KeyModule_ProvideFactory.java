/*
 * Wraps SalahPlayViewModel's KeyModule.provide() as a Dagger factory. Both get() and the static
 * provide() delegate to it, and create() returns one shared instance.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import dagger.internal.Factory;

public final class SalahPlayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalahPlayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalahPlayViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This is created the first time create() reads it, because the JVM initializes the holder
     * only then.
     */
    private static final SalahPlayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalahPlayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
