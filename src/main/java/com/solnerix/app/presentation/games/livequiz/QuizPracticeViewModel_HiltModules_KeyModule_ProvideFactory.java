/*
 * Supplies QuizPracticeViewModel's KeyModule flag to Dagger as a Factory<Boolean>. create() always
 * returns the same instance, and get() and provide() both forward to KeyModule.provide(), so the
 * value is always true.
 */
package com.solnerix.app.presentation.games.livequiz;

import dagger.internal.Factory;

public final class QuizPracticeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuizPracticeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuizPracticeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first create() call, which builds the one shared
   * factory lazily.
   */
  private static final class InstanceHolder {
    private static final QuizPracticeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuizPracticeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
