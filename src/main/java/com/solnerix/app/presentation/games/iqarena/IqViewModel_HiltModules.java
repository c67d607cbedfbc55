/*
 * Holds two Dagger modules that enter IqViewModel into Hilt's view model maps under a lazily
 * resolved class key.
 */
package com.solnerix.app.presentation.games.iqarena;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IqViewModel_HiltModules {
  private IqViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Makes the injected IqViewModel available as a plain ViewModel in the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IqViewModel.class)
    public abstract ViewModel binds(IqViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value never varies, so this entry records only that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IqViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
