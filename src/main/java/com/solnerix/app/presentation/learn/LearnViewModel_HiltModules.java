/*
 * Registers LearnViewModel in Hilt's view-model maps. KeyModule adds a class-keyed marker entry,
 * and BindsModule maps the same class key to the concrete instance, exposed as ViewModel.
 */
package com.solnerix.app.presentation.learn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LearnViewModel_HiltModules {
  private LearnViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(LearnViewModel.class)
    public static boolean provide() {
      // This is always true, because the entry matters only through its LearnViewModel class key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(LearnViewModel.class)
    public abstract ViewModel binds(LearnViewModel viewModel);
  }
}
