/*
 * Supplies RecitationRepository objects to Dagger from five providers: an Android Context, the
 * battle repository, an AI store, a LearnProgressStore named wallet, and the notification store.
 * The constructor keeps the providers, and get() resolves them in that order. The results go to
 * newInstance, which calls the repository constructor directly with the same arguments.
 */
package com.solnerix.app.presentation.games.recitation;

import android.content.Context;

import com.solnerix.app.data.ai.AiStore;
import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecitationRepository_Factory implements Factory<RecitationRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Getting a recitation repository also asks this provider for a BattleRepository, so anything
   * that provider needs must be resolvable too.
   */
  private final Provider<BattleRepository> battleProvider;

  private final Provider<AiStore> aiProvider;

  private final Provider<LearnProgressStore> walletProvider;

  private final Provider<NotificationStore> notifierProvider;

  public RecitationRepository_Factory(Provider<Context> contextProvider,
      Provider<BattleRepository> battleProvider, Provider<AiStore> aiProvider,
      Provider<LearnProgressStore> walletProvider, Provider<NotificationStore> notifierProvider) {
    this.contextProvider = contextProvider;
    this.battleProvider = battleProvider;
    this.aiProvider = aiProvider;
    this.walletProvider = walletProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public RecitationRepository get() {
    // Each call constructs a new repository object; Context is fetched first and the notification
    // store last, following the constructor's parameter order.
    return newInstance(contextProvider.get(), battleProvider.get(), aiProvider.get(), walletProvider.get(), notifierProvider.get());
  }

  public static RecitationRepository_Factory create(Provider<Context> contextProvider,
      Provider<BattleRepository> battleProvider, Provider<AiStore> aiProvider,
      Provider<LearnProgressStore> walletProvider, Provider<NotificationStore> notifierProvider) {
    // Only the providers are stored here; none is queried until get().
    return new RecitationRepository_Factory(contextProvider, battleProvider, aiProvider, walletProvider, notifierProvider);
  }

  public static RecitationRepository newInstance(Context context, BattleRepository battle,
      AiStore ai, LearnProgressStore wallet, NotificationStore notifier) {
    // Code that already holds the five dependencies can build the repository through this method
    // without any providers.
    return new RecitationRepository(context, battle, ai, wallet, notifier);
  }
}
