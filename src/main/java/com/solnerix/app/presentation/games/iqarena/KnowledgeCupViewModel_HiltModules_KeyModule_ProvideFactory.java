/*
 * Presents KnowledgeCupViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * boxes the result of provide, which is always true.
 */
package com.solnerix.app.presentation.games.iqarena;

import dagger.internal.Factory;

public final class KnowledgeCupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory has no fields, so a single instance serves all callers.
   */
  public static KnowledgeCupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgeCupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: the JVM creates INSTANCE once, the first time create reads
   * it.
   */
  private static final class InstanceHolder {
    private static final KnowledgeCupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgeCupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
