/*
 * Registers SalahPlayViewModel in Hilt's view-model maps. KeyModule contributes a class-keyed
 * marker entry, and BindsModule maps the same key to the concrete instance, exposed as ViewModel.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalahPlayViewModel_HiltModules {
  private SalahPlayViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SalahPlayViewModel.class)
    public static boolean provide() {
      // This is always true, because only the presence of the class key matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SalahPlayViewModel.class)
    public abstract ViewModel binds(SalahPlayViewModel viewModel);
  }
}
