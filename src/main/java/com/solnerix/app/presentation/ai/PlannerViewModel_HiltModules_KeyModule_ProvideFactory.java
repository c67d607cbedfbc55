/*
 * Turns KeyModule.provide into a Dagger Factory of Boolean. Because the result never changes,
 * create gives back a single instance built lazily in the holder class.
 */
package com.solnerix.app.presentation.ai;

import dagger.internal.Factory;

public final class PlannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes true so that it fits the Boolean factory contract.
    return provide();
  }

  public static PlannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this instance the first time the holder is touched and guards that step
     * across threads.
     */
    private static final PlannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
