/*
 * Registers StoryViewerHelperViewModel with Dagger through two modules sharing one class key.
 * BindsModule maps the class to the view model as a ViewModel binding, and KeyModule maps the same
 * class to a boolean flag.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoryViewerHelperViewModel_HiltModules {
  private StoryViewerHelperViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoryViewerHelperViewModel.class)
    public abstract ViewModel binds(StoryViewerHelperViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoryViewerHelperViewModel.class)
    public static boolean provide() {
      // Always true; only the key is read.
      return true;
    }
  }
}
