/*
 * Serves the KeyModule flag for DuaViewModel as a Factory<Boolean>. get() delegates to
 * KeyModule.provide(), and create() hands out one shared instance because the factory holds no
 * state.
 */
package com.solnerix.app.presentation.dua.viewmodel;

import dagger.internal.Factory;

public final class DuaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DuaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DuaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, and the JVM runs that
   * initialization once, so every caller gets the same object.
   */
  private static final class InstanceHolder {
    private static final DuaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DuaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
