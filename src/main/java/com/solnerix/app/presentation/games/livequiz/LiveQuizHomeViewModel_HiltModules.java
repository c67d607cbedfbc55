/*
 * Registers LiveQuizHomeViewModel in two Dagger map multibindings under one class key. BindsModule
 * adds the view model to a map of ViewModel values, and KeyModule adds a constant true flag to a
 * map of booleans.
 */
package com.solnerix.app.presentation.games.livequiz;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveQuizHomeViewModel_HiltModules {
  private LiveQuizHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the injected LiveQuizHomeViewModel as a ViewModel map entry without a body.
     * LazyClassKey keys the entry by the class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LiveQuizHomeViewModel.class)
    public abstract ViewModel binds(LiveQuizHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveQuizHomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
