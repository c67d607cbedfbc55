/*
 * Builds QuranQuestViewModel from a single QuestStore provider. get resolves the provider on each
 * call and passes the store to newInstance, which creates a new view model.
 */
package com.solnerix.app.presentation.games.quranquest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranQuestViewModel_Factory implements Factory<QuranQuestViewModel> {
  private final Provider<QuestStore> storeProvider;

  public QuranQuestViewModel_Factory(Provider<QuestStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public QuranQuestViewModel get() {
    // A new view model is created on every call; whether the store is shared depends on the
    // binding behind storeProvider.
    return newInstance(storeProvider.get());
  }

  public static QuranQuestViewModel_Factory create(Provider<QuestStore> storeProvider) {
    return new QuranQuestViewModel_Factory(storeProvider);
  }

  public static QuranQuestViewModel newInstance(QuestStore store) {
    return new QuranQuestViewModel(store);
  }
}
