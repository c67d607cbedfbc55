/*
 * Registers AwViewModel with Hilt's view model maps through two Dagger modules: KeyModule puts a
 * true flag under the AwViewModel class key, and BindsModule maps the same key to the injected
 * AwViewModel typed as ViewModel.
 */
package com.solnerix.app.presentation.games.arabicworld;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AwViewModel_HiltModules {
  private AwViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AwViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AwViewModel.class)
    public abstract ViewModel binds(AwViewModel vm);
  }
}
