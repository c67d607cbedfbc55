/*
 * Makes SalahGuideViewModel's KeyModule flag available as a Dagger Factory<Boolean>. get() and the
 * static provide() both return KeyModule.provide(), so the result is always true.
 */
package com.solnerix.app.presentation.salah.screen;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalahGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Every call returns the same object. The factory has no state, so sharing one instance is
  // enough.
  public static SalahGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalahGuideViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays building INSTANCE until create() is first called. JVM class
  // initialization runs this only once.
  private static final class InstanceHolder {
    private static final SalahGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalahGuideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
