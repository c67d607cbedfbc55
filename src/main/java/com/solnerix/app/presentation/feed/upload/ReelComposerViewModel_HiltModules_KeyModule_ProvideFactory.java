/*
 * Serves the KeyModule flag for ReelComposerViewModel as a Factory<Boolean>. get() forwards to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package com.solnerix.app.presentation.feed.upload;

import dagger.internal.Factory;

public final class ReelComposerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReelComposerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReelComposerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create() call and only once, so every caller shares the
   * same stateless factory.
   */
  private static final class InstanceHolder {
    private static final ReelComposerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReelComposerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
