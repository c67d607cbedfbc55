/*
 * Registers TasbihViewModel in two Dagger multibinding maps keyed lazily by its class. KeyModule
 * adds a true flag marking the class as known, and BindsModule maps the same key to the concrete
 * view model as a ViewModel.
 */
package com.solnerix.app.presentation.tasbih;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TasbihViewModel_HiltModules {
  private TasbihViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TasbihViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TasbihViewModel.class)
    public abstract ViewModel binds(TasbihViewModel vm);
  }
}
