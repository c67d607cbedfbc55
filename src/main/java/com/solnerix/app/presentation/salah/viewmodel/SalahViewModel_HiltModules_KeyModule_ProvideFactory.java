/*
 * Gives SalahViewModel's KeyModule flag to Dagger as a Factory<Boolean>. Both get() and provide()
 * pass the call on to KeyModule.provide(), so they always yield true.
 */
package com.solnerix.app.presentation.salah.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalahViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Hands out one shared instance, since the factory holds no state.
  public static SalahViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalahViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class that defers creating the single instance until create() first touches it. JVM
  // class initialization guarantees it is built only once.
  private static final class InstanceHolder {
    private static final SalahViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalahViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
