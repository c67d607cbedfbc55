/*
 * Registers AiHomeViewModel with Hilt by using one class key in two Dagger map modules. One maps
 * the key to the ViewModel binding, and the other maps the same key to true.
 */
package com.solnerix.app.presentation.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiHomeViewModel_HiltModules {
  private AiHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiHomeViewModel.class)
    public abstract ViewModel binds(AiHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiHomeViewModel.class)
    public static boolean provide() {
      // The map value is a constant marker, so only the key carries meaning.
      return true;
    }
  }
}
