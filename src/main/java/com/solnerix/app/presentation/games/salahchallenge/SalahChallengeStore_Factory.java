/*
 * Builds SalahChallengeStore instances for Dagger. Each get() pulls a Context and a
 * LearnProgressStore from the two providers and passes both to newInstance, which calls the
 * constructor.
 */
package com.solnerix.app.presentation.games.salahchallenge;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalahChallengeStore_Factory implements Factory<SalahChallengeStore> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the LearnProgressStore that becomes the store's second constructor argument.
   */
  private final Provider<LearnProgressStore> walletProvider;

  public SalahChallengeStore_Factory(Provider<Context> contextProvider,
      Provider<LearnProgressStore> walletProvider) {
    this.contextProvider = contextProvider;
    this.walletProvider = walletProvider;
  }

  @Override
  public SalahChallengeStore get() {
    // Both providers are asked again on each call, so this factory caches nothing itself.
    return newInstance(contextProvider.get(), walletProvider.get());
  }

  public static SalahChallengeStore_Factory create(Provider<Context> contextProvider,
      Provider<LearnProgressStore> walletProvider) {
    return new SalahChallengeStore_Factory(contextProvider, walletProvider);
  }

  public static SalahChallengeStore newInstance(Context context, LearnProgressStore wallet) {
    return new SalahChallengeStore(context, wallet);
  }
}
