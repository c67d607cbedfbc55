/*
 * Delivers RecitationHomeViewModel's KeyModule value, always true, through a single lazily created
 * Dagger Factory.
 */
package com.solnerix.app.presentation.games.recitation;

import dagger.internal.Factory;

public final class RecitationHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static RecitationHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on first access, so the instance exists once and only after
    // create() is first called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecitationHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecitationHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecitationHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
