/*
 * Presents the always-true KeyModule value for RecitationPracticeViewModel as a Dagger Factory
 * backed by one lazily built instance.
 */
package com.solnerix.app.presentation.games.recitation;

import dagger.internal.Factory;

public final class RecitationPracticeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing converts the primitive true into a Boolean.
    return provide();
  }

  public static RecitationPracticeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on its first use, so every call returns the same single
    // instance, created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecitationPracticeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecitationPracticeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecitationPracticeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
