/*
 * Delivers the ProDashboardViewModel key flag to Dagger as a Boolean, using a single shared
 * factory.
 */
package com.solnerix.app.presentation.creator;

import dagger.internal.Factory;

public final class ProDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized only once, on first access, so each create() call returns
    // the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProDashboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
