/*
 * Builds QuranMemoryPlayViewModel from four providers: a QuranRepository, a QuranMemoryStore, a
 * QmSelection and a SavedStateHandle. The constructor and create only store the providers and call
 * none of them. Only get resolves them and hands the values to newInstance, which passes them to
 * the view model constructor in that same order.
 */
package com.solnerix.app.presentation.games.quranmemory;

import androidx.lifecycle.SavedStateHandle;

import com.solnerix.app.data.library.QuranRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranMemoryPlayViewModel_Factory implements Factory<QuranMemoryPlayViewModel> {
  private final Provider<QuranRepository> quranProvider;

  private final Provider<QuranMemoryStore> storeProvider;

  private final Provider<QmSelection> selProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public QuranMemoryPlayViewModel_Factory(Provider<QuranRepository> quranProvider,
      Provider<QuranMemoryStore> storeProvider, Provider<QmSelection> selProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.quranProvider = quranProvider;
    this.storeProvider = storeProvider;
    this.selProvider = selProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public QuranMemoryPlayViewModel get() {
    // Every call asks all four providers again. Whether two view models share a store or a
    // selection depends on how those providers are bound, not on this class.
    return newInstance(quranProvider.get(), storeProvider.get(), selProvider.get(), savedStateProvider.get());
  }

  public static QuranMemoryPlayViewModel_Factory create(Provider<QuranRepository> quranProvider,
      Provider<QuranMemoryStore> storeProvider, Provider<QmSelection> selProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new QuranMemoryPlayViewModel_Factory(quranProvider, storeProvider, selProvider, savedStateProvider);
  }

  /**
   * Takes values that are already resolved, so a caller can build the view model without
   * providers; the argument order must match the constructor's.
   */
  public static QuranMemoryPlayViewModel newInstance(QuranRepository quran, QuranMemoryStore store,
      QmSelection sel, SavedStateHandle savedState) {
    return new QuranMemoryPlayViewModel(quran, store, sel, savedState);
  }
}
