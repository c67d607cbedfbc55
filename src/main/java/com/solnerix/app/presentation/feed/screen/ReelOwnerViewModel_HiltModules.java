/*
 * Registers ReelOwnerViewModel with Hilt's view model map. BindsModule maps the class key to the
 * injectable instance typed as ViewModel, and KeyModule adds a flag under the same key.
 */
package com.solnerix.app.presentation.feed.screen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReelOwnerViewModel_HiltModules {
  private ReelOwnerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReelOwnerViewModel.class)
    public abstract ViewModel binds(ReelOwnerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReelOwnerViewModel.class)
    public static boolean provide() {
      // The value is fixed; what the map records is that an entry keyed by ReelOwnerViewModel
      // exists.
      return true;
    }
  }
}
