/*
 * Registers ProDashboardViewModel with Dagger through two modules keyed by its class. One adds the
 * view model to the ViewModel binding map, and the other records a boolean flag under the same
 * key.
 */
package com.solnerix.app.presentation.creator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProDashboardViewModel_HiltModules {
  private ProDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProDashboardViewModel.class)
    public abstract ViewModel binds(ProDashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProDashboardViewModel.class)
    public static boolean provide() {
      // Constant true; the presence of the class key is what matters.
      return true;
    }
  }
}
