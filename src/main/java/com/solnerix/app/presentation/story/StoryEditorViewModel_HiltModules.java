/*
 * Registers StoryEditorViewModel in two Dagger multibinding maps keyed lazily by its class.
 * KeyModule puts a true flag under that key to mark the class as known. BindsModule maps the same
 * key to the concrete view model, typed as ViewModel.
 */
package com.solnerix.app.presentation.story;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoryEditorViewModel_HiltModules {
  private StoryEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoryEditorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoryEditorViewModel.class)
    public abstract ViewModel binds(StoryEditorViewModel vm);
  }
}
