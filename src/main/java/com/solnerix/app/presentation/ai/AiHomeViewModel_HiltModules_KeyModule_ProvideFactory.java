/*
 * Adapts KeyModule.provide, which always returns true, to Dagger's Factory interface. create hands
 * out a single lazily created instance, since the factory has no state.
 */
package com.solnerix.app.presentation.ai;

import dagger.internal.Factory;

public final class AiHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant for the Boolean-typed Factory contract.
    return provide();
  }

  public static AiHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the instance until create first runs, and class
     * initialisation makes that step thread-safe.
     */
    private static final AiHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
