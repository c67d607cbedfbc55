/*
 * Creates QuranMemoryStore objects from an Android Context and a LearnProgressStore, each taken
 * from its own provider. The providers are stored at construction and resolved only inside get,
 * which forwards both values to newInstance. Each get call builds a new store.
 */
package com.solnerix.app.presentation.games.quranmemory;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranMemoryStore_Factory implements Factory<QuranMemoryStore> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the LearnProgressStore, whose value becomes the store's second constructor argument,
   * named wallet.
   */
  private final Provider<LearnProgressStore> walletProvider;

  public QuranMemoryStore_Factory(Provider<Context> contextProvider,
      Provider<LearnProgressStore> walletProvider) {
    this.contextProvider = contextProvider;
    this.walletProvider = walletProvider;
  }

  @Override
  public QuranMemoryStore get() {
    return newInstance(contextProvider.get(), walletProvider.get());
  }

  public static QuranMemoryStore_Factory create(Provider<Context> contextProvider,
      Provider<LearnProgressStore> walletProvider) {
    return new QuranMemoryStore_Factory(contextProvider, walletProvider);
  }

  /**
   * Lets a caller that already holds both values build the store without going through providers.
   */
  public static QuranMemoryStore newInstance(Context context, LearnProgressStore wallet) {
    return new QuranMemoryStore(context, wallet);
  }
}
