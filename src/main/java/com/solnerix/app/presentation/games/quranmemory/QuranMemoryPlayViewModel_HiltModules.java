/*
 * Registers QuranMemoryPlayViewModel with Hilt's view model lookup through two Dagger modules,
 * both keyed by that class. BindsModule maps the key to the injected instance as a ViewModel, and
 * KeyModule maps the same key to a boolean flag.
 */
package com.solnerix.app.presentation.games.quranmemory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuranMemoryPlayViewModel_HiltModules {
  private QuranMemoryPlayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no construction code of its own: asking for ViewModel under this key returns the
     * QuranMemoryPlayViewModel the graph builds.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuranMemoryPlayViewModel.class)
    public abstract ViewModel binds(QuranMemoryPlayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; the entry's key is what records the class in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QuranMemoryPlayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
