/*
 * Adds SalahViewModel to Hilt's view-model multibinding maps. BindsModule maps its lazy class key
 * to the injected instance, and KeyModule maps the same key to a constant flag.
 */
package com.solnerix.app.presentation.salah.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalahViewModel_HiltModules {
  private SalahViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the injected SalahViewModel itself, exposed as a ViewModel. No extra
     * building code runs here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SalahViewModel.class)
    public abstract ViewModel binds(SalahViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalahViewModel.class)
    public static boolean provide() {
      // Because the value is always true, only the key's presence in the map matters.
      return true;
    }
  }
}
