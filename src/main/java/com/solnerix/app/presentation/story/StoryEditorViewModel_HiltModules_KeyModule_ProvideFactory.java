/*
 * Exposes KeyModule's constant true value as a Dagger Factory of Boolean, with get and the static
 * provide both delegating to KeyModule.provide.
 */
package com.solnerix.app.presentation.story;

import dagger.internal.Factory;

public final class StoryEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoryEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoryEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final StoryEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoryEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
