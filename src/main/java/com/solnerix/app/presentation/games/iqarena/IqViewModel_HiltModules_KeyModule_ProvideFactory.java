/*
 * Wraps IqViewModel_HiltModules.KeyModule.provide in a stateless Dagger Factory of Boolean that
 * always yields true.
 */
package com.solnerix.app.presentation.games.iqarena;

import dagger.internal.Factory;

public final class IqViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands back the single shared instance rather than allocating one per call.
   */
  public static IqViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IqViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created when create first loads this class.
   */
  private static final class InstanceHolder {
    private static final IqViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IqViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
