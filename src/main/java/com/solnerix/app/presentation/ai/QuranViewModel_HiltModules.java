/*
 * Registers QuranViewModel with Hilt through paired Dagger modules under one class key. One module
 * adds the ViewModel binding and the other adds a true marker.
 */
package com.solnerix.app.presentation.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuranViewModel_HiltModules {
  private QuranViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuranViewModel.class)
    public abstract ViewModel binds(QuranViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuranViewModel.class)
    public static boolean provide() {
      // The value is always true. The key's presence in the map carries the information.
      return true;
    }
  }
}
