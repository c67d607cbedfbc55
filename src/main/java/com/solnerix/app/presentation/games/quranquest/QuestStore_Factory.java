/*
 * Creates QuestStore objects from an Android Context and a LearnProgressStore, each taken from its
 * own provider. The providers are kept until get resolves both and passes them through newInstance
 * to the QuestStore constructor in that order. Each call yields a new store.
 */
package com.solnerix.app.presentation.games.quranquest;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuestStore_Factory implements Factory<QuestStore> {
  private final Provider<Context> contextProvider;

  /**
   * Provides the LearnProgressStore given to every QuestStore built here as its second argument.
   */
  private final Provider<LearnProgressStore> learnProvider;

  public QuestStore_Factory(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    this.contextProvider = contextProvider;
    this.learnProvider = learnProvider;
  }

  @Override
  public QuestStore get() {
    return newInstance(contextProvider.get(), learnProvider.get());
  }

  public static QuestStore_Factory create(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    return new QuestStore_Factory(contextProvider, learnProvider);
  }

  /**
   * Builds the store directly from resolved values, skipping the providers.
   */
  public static QuestStore newInstance(Context context, LearnProgressStore learn) {
    return new QuestStore(context, learn);
  }
}
