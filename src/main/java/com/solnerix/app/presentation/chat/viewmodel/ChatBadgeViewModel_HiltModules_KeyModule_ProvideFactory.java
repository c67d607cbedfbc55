/*
 * Wraps KeyModule.provide() as a Factory<Boolean> for ChatBadgeViewModel's key entry. One shared
 * instance is held in a nested holder class and is created when create() first reaches it.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import dagger.internal.Factory;

public final class ChatBadgeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static ChatBadgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatBadgeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChatBadgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatBadgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
