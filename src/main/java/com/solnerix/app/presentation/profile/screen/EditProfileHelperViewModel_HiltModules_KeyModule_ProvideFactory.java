/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean that always yields true. create returns
 * one shared instance held in a nested class, which the JVM initializes only on the first call to
 * create.
 */
package com.solnerix.app.presentation.profile.screen;

import dagger.internal.Factory;

public final class EditProfileHelperViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditProfileHelperViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditProfileHelperViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EditProfileHelperViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditProfileHelperViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
