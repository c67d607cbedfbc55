/*
 * Registers AdsViewModel with Dagger through two modules under the same class key. One binds the
 * view model into the ViewModel map, and the other adds a boolean flag for that class.
 */
package com.solnerix.app.presentation.creator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdsViewModel_HiltModules {
  private AdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    public abstract ViewModel binds(AdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    public static boolean provide() {
      // The flag is constant; the class key alone marks the entry.
      return true;
    }
  }
}
