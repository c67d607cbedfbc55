/*
 * Exposes ArcheryViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, so
 * get() yields true; create() returns a single shared instance that the nested holder class builds
 * the first time it is loaded.
 */
package com.solnerix.app.presentation.games.archery;

import dagger.internal.Factory;

public final class ArcheryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArcheryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArcheryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ArcheryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArcheryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
