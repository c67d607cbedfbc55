/*
 * Registers DuaViewModel with Hilt's view model map in two parts. BindsModule maps the class key
 * to the injectable DuaViewModel, typed as ViewModel. KeyModule puts a flag under the same key.
 */
package com.solnerix.app.presentation.dua.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DuaViewModel_HiltModules {
  private DuaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Both modules must use the same LazyClassKey so that a lookup for DuaViewModel finds the
     * binding and its flag together.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DuaViewModel.class)
    public abstract ViewModel binds(DuaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DuaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
