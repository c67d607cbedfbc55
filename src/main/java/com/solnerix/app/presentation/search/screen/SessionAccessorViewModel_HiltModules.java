/*
 * Adds SessionAccessorViewModel to Hilt's view-model multibinding maps. BindsModule maps its lazy
 * class key to the injected instance, and KeyModule maps the same key to a constant true flag.
 */
package com.solnerix.app.presentation.search.screen;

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
public final class SessionAccessorViewModel_HiltModules {
  private SessionAccessorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger reads only the signature: the injected SessionAccessorViewModel becomes this key's
     * ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SessionAccessorViewModel.class)
    public abstract ViewModel binds(SessionAccessorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionAccessorViewModel.class)
    public static boolean provide() {
      // The flag is always true, so the entry's existence under this class key is what counts.
      return true;
    }
  }
}
