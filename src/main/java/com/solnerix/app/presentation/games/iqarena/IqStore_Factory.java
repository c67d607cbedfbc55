/*
 * Builds IqStore instances for Dagger from a Context provider and a LearnProgressStore provider.
 * get resolves both and passes them to newInstance, which calls the IqStore constructor.
 */
package com.solnerix.app.presentation.games.iqarena;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IqStore_Factory implements Factory<IqStore> {
  private final Provider<Context> contextProvider;

  private final Provider<LearnProgressStore> learnProvider;

  public IqStore_Factory(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    this.contextProvider = contextProvider;
    this.learnProvider = learnProvider;
  }

  /**
   * Each call creates a new IqStore, asking for the context first and the progress store second.
   */
  @Override
  public IqStore get() {
    return newInstance(contextProvider.get(), learnProvider.get());
  }

  public static IqStore_Factory create(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    return new IqStore_Factory(contextProvider, learnProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static IqStore newInstance(Context context, LearnProgressStore learn) {
    return new IqStore(context, learn);
  }
}
