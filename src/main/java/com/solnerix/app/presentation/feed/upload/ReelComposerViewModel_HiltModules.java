/*
 * Registers ReelComposerViewModel with Hilt's view model map. BindsModule maps its class key to
 * the injectable instance as a ViewModel, and KeyModule adds a flag under the same key.
 */
package com.solnerix.app.presentation.feed.upload;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReelComposerViewModel_HiltModules {
  private ReelComposerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReelComposerViewModel.class)
    public abstract ViewModel binds(ReelComposerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The flag is constant, so only the presence of this key in the map carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReelComposerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
