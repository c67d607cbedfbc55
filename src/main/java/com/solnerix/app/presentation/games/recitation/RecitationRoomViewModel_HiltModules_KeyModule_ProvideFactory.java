/*
 * Provides RecitationRoomViewModel's always-true KeyModule value as a Dagger Factory, through one
 * shared, lazily created instance.
 */
package com.solnerix.app.presentation.games.recitation;

import dagger.internal.Factory;

public final class RecitationRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The true from provide() is autoboxed into a Boolean here.
    return provide();
  }

  public static RecitationRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Holder-class initialization by the JVM creates the single instance on the first call and
    // reuses it on every later call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecitationRoomViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecitationRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecitationRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
