/*
 * Registers BattleLobbyViewModel in two Hilt map multibindings keyed by its class: BindsModule
 * adds the instance itself as a ViewModel, and KeyModule adds a constant true under the same key.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BattleLobbyViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of nested modules from being instantiated.
   */
  private BattleLobbyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BattleLobbyViewModel.class)
    public abstract ViewModel binds(BattleLobbyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BattleLobbyViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
