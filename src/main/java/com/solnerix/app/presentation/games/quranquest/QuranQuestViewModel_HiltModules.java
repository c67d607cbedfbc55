/*
 * Registers QuranQuestViewModel with Hilt's view model lookup through two Dagger modules keyed by
 * that class. One module maps the key to the injected instance as a ViewModel, and the other maps
 * the same key to a boolean flag.
 */
package com.solnerix.app.presentation.games.quranquest;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuranQuestViewModel_HiltModules {
  private QuranQuestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Asking for ViewModel under this key returns the QuranQuestViewModel the graph builds.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuranQuestViewModel.class)
    public abstract ViewModel binds(QuranQuestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The flag is always true; only its class key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QuranQuestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
