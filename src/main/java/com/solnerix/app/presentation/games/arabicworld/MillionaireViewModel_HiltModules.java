/*
 * Registers MillionaireViewModel under its class key in two Dagger map bindings: KeyModule
 * contributes a true marker entry, and BindsModule contributes the injected MillionaireViewModel
 * typed as ViewModel, so both maps use the same key.
 */
package com.solnerix.app.presentation.games.arabicworld;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MillionaireViewModel_HiltModules {
  private MillionaireViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MillionaireViewModel.class)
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
    @LazyClassKey(MillionaireViewModel.class)
    public abstract ViewModel binds(MillionaireViewModel vm);
  }
}
