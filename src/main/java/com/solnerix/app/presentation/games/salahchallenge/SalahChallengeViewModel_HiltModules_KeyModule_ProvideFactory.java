/*
 * Wraps KeyModule.provide() as a Dagger factory. Both get() and the static provide() delegate to
 * it, and create() returns one shared instance.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import dagger.internal.Factory;

public final class SalahChallengeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalahChallengeViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalahChallengeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder only when create() first reads INSTANCE, so the single
     * instance is built lazily.
     */
    private static final SalahChallengeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalahChallengeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
