/*
 * Adds BattleMatchViewModel under its own class key to two Hilt maps: the bound instance as a
 * ViewModel through BindsModule, and a constant true through KeyModule.
 */
package com.solnerix.app.presentation.games.quranquest.battle;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BattleMatchViewModel_HiltModules {
  /**
   * A private constructor stops anyone from creating this wrapper, which only groups the nested
   * modules.
   */
  private BattleMatchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BattleMatchViewModel.class)
    public abstract ViewModel binds(BattleMatchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BattleMatchViewModel.class)
    public static boolean provide() {
      // Only the key matters in this map; the value is always true.
      return true;
    }
  }
}
