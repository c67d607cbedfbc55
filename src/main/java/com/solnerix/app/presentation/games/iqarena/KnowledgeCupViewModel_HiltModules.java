/*
 * Declares the pair of Dagger modules that place KnowledgeCupViewModel into Hilt's view model
 * maps, both keyed lazily by the view model class.
 */
package com.solnerix.app.presentation.games.iqarena;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KnowledgeCupViewModel_HiltModules {
  private KnowledgeCupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: no code runs here; the injected instance is simply exposed as a ViewModel
     * under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KnowledgeCupViewModel.class)
    public abstract ViewModel binds(KnowledgeCupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a fixed true, so the entry conveys only that the key is registered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KnowledgeCupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
