/*
 * Wraps BattleMatchViewModel_HiltModules.KeyModule.provide() in a Dagger Factory and hands out one
 * shared instance.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import dagger.internal.Factory;

public final class BattleMatchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the true returned by provide() into a Boolean.
    return provide();
  }

  public static BattleMatchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class is initialized by the JVM only on the first call, so the single
    // instance is created lazily and exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BattleMatchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BattleMatchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BattleMatchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
