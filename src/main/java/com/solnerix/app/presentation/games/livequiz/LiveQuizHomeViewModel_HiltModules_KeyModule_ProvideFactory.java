/*
 * Supplies LiveQuizHomeViewModel's KeyModule flag to Dagger as a Factory<Boolean>. create()
 * returns a single shared instance, and get() and provide() both delegate to KeyModule.provide(),
 * so the value is always true.
 */
package com.solnerix.app.presentation.games.livequiz;

import dagger.internal.Factory;

public final class LiveQuizHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveQuizHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveQuizHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested class is initialised on the first create() call, so the single factory instance is
   * built lazily and once.
   */
  private static final class InstanceHolder {
    private static final LiveQuizHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveQuizHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
