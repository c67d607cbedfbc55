/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean; create() returns one shared instance
 * held in a nested holder class, which the JVM initializes only on first access.
 */
package com.solnerix.app.presentation.games.arabicworld;

import dagger.internal.Factory;

public final class AwViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AwViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AwViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AwViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AwViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
