/*
 * Registers AiChatViewModel with Hilt's ViewModel lookup through two Dagger modules that share the
 * same class key. BindsModule puts the instance binding into a ViewModel map, and KeyModule puts
 * the constant true into a Boolean map under that key.
 */
package com.solnerix.app.presentation.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiChatViewModel_HiltModules {
  /**
   * The private constructor keeps this class as a holder for the nested modules only.
   */
  private AiChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiChatViewModel.class)
    public abstract ViewModel binds(AiChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiChatViewModel.class)
    public static boolean provide() {
      // The value is always true. Only the presence of this key matters.
      return true;
    }
  }
}
