/*
 * Registers ArenaCupViewModel in two Dagger map multibindings under the same class key.
 * BindsModule adds the view model to a map of ViewModel values, and KeyModule adds a constant true
 * flag to a map of booleans.
 */
package com.solnerix.app.presentation.games.livequiz;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArenaCupViewModel_HiltModules {
  private ArenaCupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the injected ArenaCupViewModel as a ViewModel entry without a body.
     * LazyClassKey keys that entry by the class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArenaCupViewModel.class)
    public abstract ViewModel binds(ArenaCupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArenaCupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
