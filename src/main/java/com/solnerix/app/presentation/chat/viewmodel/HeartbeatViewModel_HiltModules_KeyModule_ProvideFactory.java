/*
 * Exposes HeartbeatViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>. create() hands
 * back a single instance kept in the nested InstanceHolder.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import dagger.internal.Factory;

public final class HeartbeatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Returns the primitive true from provide() boxed as a Boolean.
    return provide();
  }

  public static HeartbeatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeartbeatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final HeartbeatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartbeatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
