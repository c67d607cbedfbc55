/*
 * Builds QuranMemoryViewModel from three providers: a QuranRepository, a QuranMemoryStore and a
 * QmSelection. The providers are kept unresolved until get runs. get resolves them and passes the
 * results through newInstance to the view model constructor in that order, and it builds a new
 * view model on every call.
 */
package com.solnerix.app.presentation.games.quranmemory;

import com.solnerix.app.data.library.QuranRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranMemoryViewModel_Factory implements Factory<QuranMemoryViewModel> {
  private final Provider<QuranRepository> quranProvider;

  private final Provider<QuranMemoryStore> storeProvider;

  private final Provider<QmSelection> selProvider;

  public QuranMemoryViewModel_Factory(Provider<QuranRepository> quranProvider,
      Provider<QuranMemoryStore> storeProvider, Provider<QmSelection> selProvider) {
    this.quranProvider = quranProvider;
    this.storeProvider = storeProvider;
    this.selProvider = selProvider;
  }

  @Override
  public QuranMemoryViewModel get() {
    // Each call asks all three providers again, so any sharing of the store or selection with
    // QuranMemoryPlayViewModel comes from how those providers are bound.
    return newInstance(quranProvider.get(), storeProvider.get(), selProvider.get());
  }

  public static QuranMemoryViewModel_Factory create(Provider<QuranRepository> quranProvider,
      Provider<QuranMemoryStore> storeProvider, Provider<QmSelection> selProvider) {
    return new QuranMemoryViewModel_Factory(quranProvider, storeProvider, selProvider);
  }

  /**
   * Argument order has to match the QuranMemoryViewModel constructor exactly.
   */
  public static QuranMemoryViewModel newInstance(QuranRepository quran, QuranMemoryStore store,
      QmSelection sel) {
    return new QuranMemoryViewModel(quran, store, sel);
  }
}
