/*
 * Wraps LearnViewModel's KeyModule.provide() as a Dagger factory. Both get() and the static
 * provide() delegate to it, and create() returns one shared instance.
 */
package com.solnerix.app.presentation.learn;

import dagger.internal.Factory;

public final class LearnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LearnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LearnViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This is built lazily, since the JVM initializes the holder only when create() first reads
     * it.
     */
    private static final LearnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LearnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
