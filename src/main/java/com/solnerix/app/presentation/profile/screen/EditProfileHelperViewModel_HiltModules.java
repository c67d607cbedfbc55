/*
 * Registers EditProfileHelperViewModel with Dagger under @LazyClassKey in two map bindings.
 * BindsModule maps the class to the injected instance, typed as ViewModel, and KeyModule maps the
 * same class key to true.
 */
package com.solnerix.app.presentation.profile.screen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditProfileHelperViewModel_HiltModules {
  private EditProfileHelperViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditProfileHelperViewModel.class)
    public abstract ViewModel binds(EditProfileHelperViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditProfileHelperViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
