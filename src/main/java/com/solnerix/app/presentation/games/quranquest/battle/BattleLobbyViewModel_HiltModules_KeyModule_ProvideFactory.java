/*
 * Exposes KeyModule's constant true as a Dagger Factory and shares one lazily created instance of
 * it.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import dagger.internal.Factory;

public final class BattleLobbyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed to Boolean here.
    return provide();
  }

  public static BattleLobbyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on its first use, so the single instance is created once,
    // on demand, with no locking in this class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BattleLobbyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BattleLobbyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BattleLobbyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
