/*
 * Provides the PartnerViewModel key flag to Dagger as a Boolean from one shared factory instance.
 */
package com.solnerix.app.presentation.creator;

import dagger.internal.Factory;

public final class PartnerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartnerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes once on first use, so every call returns the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartnerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PartnerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartnerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
