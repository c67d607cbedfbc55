/*
 * Registers PlannerViewModel with Hilt by placing two entries under the same class key in Dagger
 * maps: the ViewModel binding and a true marker.
 */
package com.solnerix.app.presentation.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlannerViewModel_HiltModules {
  private PlannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlannerViewModel.class)
    public abstract ViewModel binds(PlannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlannerViewModel.class)
    public static boolean provide() {
      // This is a constant marker. Only the matching key matters.
      return true;
    }
  }
}
