/*
 * Exposes the StoryViewerHelperViewModel key flag to Dagger as a Boolean through one shared
 * factory instance.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import dagger.internal.Factory;

public final class StoryViewerHelperViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoryViewerHelperViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Class initialization of the holder runs once, on first use, so every create() returns the
    // same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoryViewerHelperViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StoryViewerHelperViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoryViewerHelperViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
