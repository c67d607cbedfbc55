/*
 * Registers HadithViewModel with Hilt through two Dagger modules keyed by the same class.
 * BindsModule contributes the instance binding and KeyModule contributes a true marker.
 */
package com.solnerix.app.presentation.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HadithViewModel_HiltModules {
  private HadithViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HadithViewModel.class)
    public abstract ViewModel binds(HadithViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HadithViewModel.class)
    public static boolean provide() {
      // The value is always true. Its presence under the key is what counts.
      return true;
    }
  }
}
