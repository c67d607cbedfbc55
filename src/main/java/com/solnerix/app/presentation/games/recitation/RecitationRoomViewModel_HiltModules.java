/*
 * Registers RecitationRoomViewModel in two Hilt maps under its class key: BindsModule adds the
 * instance as a ViewModel, and KeyModule adds the constant true.
 */
package com.solnerix.app.presentation.games.recitation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecitationRoomViewModel_HiltModules {
  /**
   * Private so that this outer class, which only holds modules, is never instantiated.
   */
  private RecitationRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecitationRoomViewModel.class)
    public abstract ViewModel binds(RecitationRoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecitationRoomViewModel.class)
    public static boolean provide() {
      // The value is fixed at true, so only the key's presence carries meaning.
      return true;
    }
  }
}
