/*
 * Adapts GroupsViewModel_HiltModules.KeyModule.provide() to Factory<Boolean>. create() returns one
 * shared instance from the nested holder, whose static field is set when the holder class is first
 * used.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import dagger.internal.Factory;

public final class GroupsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GroupsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
