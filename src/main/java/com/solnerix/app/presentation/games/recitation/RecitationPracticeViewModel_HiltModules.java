/*
 * Puts RecitationPracticeViewModel into two Hilt map multibindings keyed by its class: the
 * instance as a ViewModel through BindsModule, and a constant true through KeyModule.
 */
package com.solnerix.app.presentation.games.recitation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecitationPracticeViewModel_HiltModules {
  /**
   * The private constructor prevents instances of this class, which only nests the modules.
   */
  private RecitationPracticeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecitationPracticeViewModel.class)
    public abstract ViewModel binds(RecitationPracticeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecitationPracticeViewModel.class)
    public static boolean provide() {
      // Because the value is always true, what counts is that the class key appears in the map.
      return true;
    }
  }
}
