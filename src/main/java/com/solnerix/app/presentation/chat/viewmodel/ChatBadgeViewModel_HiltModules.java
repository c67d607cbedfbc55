/*
 * Makes ChatBadgeViewModel available through two Dagger maps keyed by its class. BindsModule binds
 * the concrete view model as a ViewModel entry, and KeyModule contributes a true flag under the
 * same key.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatBadgeViewModel_HiltModules {
  private ChatBadgeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatBadgeViewModel.class)
    public abstract ViewModel binds(ChatBadgeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatBadgeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
