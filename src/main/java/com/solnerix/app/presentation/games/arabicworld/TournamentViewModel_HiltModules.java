/*
 * Adds TournamentViewModel to two Dagger maps: KeyModule maps its class key to true, and
 * BindsModule maps the same key to the injected TournamentViewModel as a ViewModel. LazyClassKey
 * keys both entries by class name.
 */
package com.solnerix.app.presentation.games.arabicworld;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TournamentViewModel_HiltModules {
  private TournamentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TournamentViewModel.class)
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
    @LazyClassKey(TournamentViewModel.class)
    public abstract ViewModel binds(TournamentViewModel vm);
  }
}
