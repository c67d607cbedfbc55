/*
 * Supplies PlannerViewModel objects to Dagger from one PlannerStore provider. get fetches the
 * store each time and builds a new view model through newInstance.
 */
package com.solnerix.app.presentation.ai;

import com.solnerix.app.data.planner.PlannerStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlannerViewModel_Factory implements Factory<PlannerViewModel> {
  private final Provider<PlannerStore> storeProvider;

  public PlannerViewModel_Factory(Provider<PlannerStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PlannerViewModel get() {
    // The factory keeps no view model, so reuse can only come from how PlannerStore is scoped.
    return newInstance(storeProvider.get());
  }

  public static PlannerViewModel_Factory create(Provider<PlannerStore> storeProvider) {
    // Each call returns a new factory that wraps the given provider.
    return new PlannerViewModel_Factory(storeProvider);
  }

  public static PlannerViewModel newInstance(PlannerStore store) {
    return new PlannerViewModel(store);
  }
}
