/*
 * Registers IndividualChatViewModel with Dagger through two modules that use the same class key.
 * BindsModule puts the view model into a map of ViewModel bindings, and KeyModule puts a flag into
 * a boolean map under that key.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IndividualChatViewModel_HiltModules {
  private IndividualChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IndividualChatViewModel.class)
    public abstract ViewModel binds(IndividualChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IndividualChatViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
