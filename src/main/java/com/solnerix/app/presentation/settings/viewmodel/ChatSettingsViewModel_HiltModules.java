/*
 * Adds ChatSettingsViewModel to Hilt's view model maps. BindsModule binds it as a ViewModel under
 * its class key, and KeyModule stores true under that same key.
 */
package com.solnerix.app.presentation.settings.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatSettingsViewModel_HiltModules {
  private ChatSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger exposes the injected instance as its ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatSettingsViewModel.class)
    public abstract ViewModel binds(ChatSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
