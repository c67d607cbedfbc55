/*
 * Registers ArenaViewModel with Dagger in two maps keyed by its class. BindsModule puts the view
 * model itself into a ViewModel map, and KeyModule puts true into a Boolean map under the same
 * key.
 */
package com.solnerix.app.presentation.arena;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArenaViewModel_HiltModules {
  private ArenaViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArenaViewModel.class)
    public abstract ViewModel binds(ArenaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArenaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
