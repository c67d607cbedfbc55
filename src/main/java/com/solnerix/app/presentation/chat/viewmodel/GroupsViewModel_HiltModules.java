/*
 * Puts GroupsViewModel into Dagger's class-keyed maps. BindsModule binds the view model as a
 * ViewModel entry, and KeyModule supplies true in a Boolean map under the same GroupsViewModel
 * key.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupsViewModel_HiltModules {
  private GroupsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GroupsViewModel.class)
    public abstract ViewModel binds(GroupsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
