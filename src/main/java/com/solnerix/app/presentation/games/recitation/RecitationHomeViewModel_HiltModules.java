/*
 * Registers RecitationHomeViewModel under its class key in two Hilt maps: BindsModule adds the
 * bound instance as a ViewModel, and KeyModule adds a constant true.
 */
package com.solnerix.app.presentation.games.recitation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecitationHomeViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, so its private constructor blocks instances.
   */
  private RecitationHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecitationHomeViewModel.class)
    public abstract ViewModel binds(RecitationHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecitationHomeViewModel.class)
    public static boolean provide() {
      // The constant true means only the key's presence in the map distinguishes this view model.
      return true;
    }
  }
}
