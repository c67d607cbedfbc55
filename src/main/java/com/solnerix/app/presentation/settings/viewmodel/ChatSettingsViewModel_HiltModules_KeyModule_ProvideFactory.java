/*
 * Serves the constant true that ChatSettingsViewModel_HiltModules.KeyModule contributes, through
 * one shared factory instance.
 */
package com.solnerix.app.presentation.settings.viewmodel;

import dagger.internal.Factory;

public final class ChatSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first use, so the single instance is created lazily and
    // only once, with JVM class initialization guarding it across threads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChatSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
