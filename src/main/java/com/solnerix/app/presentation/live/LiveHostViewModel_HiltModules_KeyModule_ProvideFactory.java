/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance held
 * in a nested class, which the JVM initializes only on the first call to create.
 */
package com.solnerix.app.presentation.live;

import dagger.internal.Factory;

public final class LiveHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveHostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveHostViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LiveHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
