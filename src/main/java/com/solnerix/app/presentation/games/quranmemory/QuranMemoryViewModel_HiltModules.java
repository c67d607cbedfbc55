/*
 * Registers QuranMemoryViewModel with Hilt's view model lookup through two Dagger modules keyed by
 * that class. One module maps the key to the injected instance as a ViewModel, and the other maps
 * it to a boolean flag.
 */
package com.solnerix.app.presentation.games.quranmemory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuranMemoryViewModel_HiltModules {
  private QuranMemoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Asking for ViewModel under this class key returns the QuranMemoryViewModel the graph builds.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuranMemoryViewModel.class)
    public abstract ViewModel binds(QuranMemoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The flag is always true; the map key carries the information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QuranMemoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
