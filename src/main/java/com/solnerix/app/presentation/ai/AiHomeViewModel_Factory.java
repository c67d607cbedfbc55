/*
 * Builds AiHomeViewModel objects for Dagger from four providers: the AI store, the AI client, the
 * planner store and the user session. Construction goes from get through newInstance to the
 * constructor. Every get resolves all four providers again, so each call builds a new view model.
 * Any sharing of the injected objects comes from their own bindings.
 */
package com.solnerix.app.presentation.ai;

import com.solnerix.app.data.ai.AiClient;
import com.solnerix.app.data.ai.AiStore;
import com.solnerix.app.data.planner.PlannerStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiHomeViewModel_Factory implements Factory<AiHomeViewModel> {
  private final Provider<AiStore> storeProvider;

  private final Provider<AiClient> clientProvider;

  private final Provider<PlannerStore> plannerProvider;

  /**
   * The UserSession provider sits in the last parameter slot everywhere in this file, in line with
   * the view model's constructor.
   */
  private final Provider<UserSession> userSessionProvider;

  public AiHomeViewModel_Factory(Provider<AiStore> storeProvider,
      Provider<AiClient> clientProvider, Provider<PlannerStore> plannerProvider,
      Provider<UserSession> userSessionProvider) {
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.plannerProvider = plannerProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public AiHomeViewModel get() {
    // The providers are resolved in constructor order. An exception from any of them propagates
    // unchanged.
    return newInstance(storeProvider.get(), clientProvider.get(), plannerProvider.get(), userSessionProvider.get());
  }

  public static AiHomeViewModel_Factory create(Provider<AiStore> storeProvider,
      Provider<AiClient> clientProvider, Provider<PlannerStore> plannerProvider,
      Provider<UserSession> userSessionProvider) {
    // A separate factory is created on each call. No instance is cached.
    return new AiHomeViewModel_Factory(storeProvider, clientProvider, plannerProvider, userSessionProvider);
  }

  public static AiHomeViewModel newInstance(AiStore store, AiClient client, PlannerStore planner,
      UserSession userSession) {
    return new AiHomeViewModel(store, client, planner, userSession);
  }
}
