/*
 * Registers LiveHostViewModel with Dagger under @LazyClassKey in two map bindings. BindsModule
 * maps the class to the injected instance, typed as ViewModel, and KeyModule maps the same class
 * key to true.
 */
package com.solnerix.app.presentation.live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveHostViewModel_HiltModules {
  private LiveHostViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LiveHostViewModel.class)
    public abstract ViewModel binds(LiveHostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveHostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
