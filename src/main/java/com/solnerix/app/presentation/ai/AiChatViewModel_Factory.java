/*
 * Creates AiChatViewModel objects for Dagger. The factory keeps five providers: the AI store and
 * client, the planner store, the learning-progress store and a Context. get pulls one value from
 * each provider and passes them to newInstance, which calls the constructor. Because every get
 * resolves its providers again, each call yields a new view model. Whether the stores inside it
 * are shared depends on how they are bound.
 */
package com.solnerix.app.presentation.ai;

import android.content.Context;

import com.solnerix.app.data.ai.AiClient;
import com.solnerix.app.data.ai.AiStore;
import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.planner.PlannerStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiChatViewModel_Factory implements Factory<AiChatViewModel> {
  private final Provider<AiStore> storeProvider;

  private final Provider<AiClient> clientProvider;

  private final Provider<PlannerStore> plannerProvider;

  private final Provider<LearnProgressStore> learnProvider;

  /**
   * The Context comes last in both this factory and the view model constructor. Changing the order
   * of parameters in one place means changing it in the others too.
   */
  private final Provider<Context> appContextProvider;

  public AiChatViewModel_Factory(Provider<AiStore> storeProvider,
      Provider<AiClient> clientProvider, Provider<PlannerStore> plannerProvider,
      Provider<LearnProgressStore> learnProvider, Provider<Context> appContextProvider) {
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.plannerProvider = plannerProvider;
    this.learnProvider = learnProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AiChatViewModel get() {
    // All five providers are resolved before the constructor runs. A failing provider leaves no
    // partly built view model behind.
    return newInstance(storeProvider.get(), clientProvider.get(), plannerProvider.get(), learnProvider.get(), appContextProvider.get());
  }

  public static AiChatViewModel_Factory create(Provider<AiStore> storeProvider,
      Provider<AiClient> clientProvider, Provider<PlannerStore> plannerProvider,
      Provider<LearnProgressStore> learnProvider, Provider<Context> appContextProvider) {
    return new AiChatViewModel_Factory(storeProvider, clientProvider, plannerProvider, learnProvider, appContextProvider);
  }

  public static AiChatViewModel newInstance(AiStore store, AiClient client, PlannerStore planner,
      LearnProgressStore learn, Context appContext) {
    // This is the static construction path. Both get and any direct caller go through it, so it is
    // the only place here that calls the constructor.
    return new AiChatViewModel(store, client, planner, learn, appContext);
  }
}
