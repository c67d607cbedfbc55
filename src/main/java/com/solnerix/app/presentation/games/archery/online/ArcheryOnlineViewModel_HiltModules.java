/*
 * Declares two Dagger modules that register ArcheryOnlineViewModel in Hilt's view model maps: one
 * binds the class as a ViewModel, the other adds a Boolean entry under the same class key.
 */
package com.solnerix.app.presentation.games.archery.online;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArcheryOnlineViewModel_HiltModules {
  private ArcheryOnlineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model as a ViewModel map entry keyed lazily by its class; no code
     * runs here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArcheryOnlineViewModel.class)
    public abstract ViewModel binds(ArcheryOnlineViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true, so this entry carries information only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArcheryOnlineViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
