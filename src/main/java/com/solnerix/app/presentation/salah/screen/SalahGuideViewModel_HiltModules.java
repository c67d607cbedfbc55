/*
 * Adds SalahGuideViewModel to Hilt's view-model multibinding maps. BindsModule maps its lazy class
 * key to the injected instance, and KeyModule maps the same key to a constant flag.
 */
package com.solnerix.app.presentation.salah.screen;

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
public final class SalahGuideViewModel_HiltModules {
  private SalahGuideViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body. Dagger uses its signature to place the injected
     * SalahGuideViewModel into the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SalahGuideViewModel.class)
    public abstract ViewModel binds(SalahGuideViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalahGuideViewModel.class)
    public static boolean provide() {
      // The value is always true, so only whether the entry exists under this key carries meaning.
      return true;
    }
  }
}
