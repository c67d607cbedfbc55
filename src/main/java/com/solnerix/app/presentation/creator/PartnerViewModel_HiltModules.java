/*
 * Registers PartnerViewModel with Dagger using two modules keyed by its class. BindsModule adds it
 * to the ViewModel map, and KeyModule adds a flag to the boolean map.
 */
package com.solnerix.app.presentation.creator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartnerViewModel_HiltModules {
  private PartnerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartnerViewModel.class)
    public abstract ViewModel binds(PartnerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartnerViewModel.class)
    public static boolean provide() {
      // The returned value never varies; only the map key matters.
      return true;
    }
  }
}
