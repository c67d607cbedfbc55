/*
 * Registers SalahChallengeViewModel in Hilt's view-model maps. KeyModule adds a marker entry keyed
 * by the class, and BindsModule maps the same class key to the concrete instance, typed as
 * ViewModel.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalahChallengeViewModel_HiltModules {
  private SalahChallengeViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SalahChallengeViewModel.class)
    public static boolean provide() {
      // This always returns true, so the entry records only that the class key is present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SalahChallengeViewModel.class)
    public abstract ViewModel binds(SalahChallengeViewModel viewModel);
  }
}
