/*
 * Turns TournamentViewModel_HiltModules.KeyModule.provide() into a Dagger Factory of Boolean whose
 * get() returns true boxed; create() returns the one instance kept in the nested holder class,
 * created on first access.
 */
package com.solnerix.app.presentation.games.arabicworld;

import dagger.internal.Factory;

public final class TournamentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TournamentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TournamentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TournamentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TournamentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
