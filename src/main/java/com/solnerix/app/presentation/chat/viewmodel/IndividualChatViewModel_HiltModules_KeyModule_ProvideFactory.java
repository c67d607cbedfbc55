/*
 * Hands the KeyModule flag to Dagger as a boxed Boolean and shares one factory instance among all
 * callers.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import dagger.internal.Factory;

public final class IndividualChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IndividualChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on the first create() call, and the JVM runs that
    // initialization once, so every caller gets the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IndividualChatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final IndividualChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IndividualChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
