/*
 * Hands SessionAccessorViewModel's KeyModule flag to Dagger as a Factory<Boolean>. get() boxes the
 * result of the static provide(), which returns KeyModule.provide() and is therefore always true.
 */
package com.solnerix.app.presentation.search.screen;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionAccessorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Always returns the single shared instance, which is enough because the factory has no fields.
  public static SessionAccessorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SessionAccessorViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class builds INSTANCE lazily and only once, when create() first loads it.
  private static final class InstanceHolder {
    private static final SessionAccessorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SessionAccessorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
