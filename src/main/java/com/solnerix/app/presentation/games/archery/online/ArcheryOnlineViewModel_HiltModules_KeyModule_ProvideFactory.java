/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Both get and provide forward to the
 * module method, which returns true.
 */
package com.solnerix.app.presentation.games.archery.online;

import dagger.internal.Factory;

public final class ArcheryOnlineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance instead of a new factory, which works because the factory holds no
   * state.
   */
  public static ArcheryOnlineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArcheryOnlineViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating INSTANCE until create first touches it, and class
   * initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final ArcheryOnlineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArcheryOnlineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
