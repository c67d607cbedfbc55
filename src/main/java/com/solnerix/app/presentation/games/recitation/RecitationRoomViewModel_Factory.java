/*
 * Builds RecitationRoomViewModel objects for Dagger from a Quran library repository provider and a
 * recitation repository provider, which get() resolves on each call and passes to newInstance.
 */
package com.solnerix.app.presentation.games.recitation;

import com.solnerix.app.data.library.QuranRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecitationRoomViewModel_Factory implements Factory<RecitationRoomViewModel> {
  private final Provider<QuranRepository> quranProvider;

  private final Provider<RecitationRepository> repoProvider;

  public RecitationRoomViewModel_Factory(Provider<QuranRepository> quranProvider,
      Provider<RecitationRepository> repoProvider) {
    this.quranProvider = quranProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public RecitationRoomViewModel get() {
    // Each call returns a distinct view model, and the Quran repository is fetched before the
    // recitation repository.
    return newInstance(quranProvider.get(), repoProvider.get());
  }

  /**
   * Wrapping the providers here does not resolve them; that happens in get().
   */
  public static RecitationRoomViewModel_Factory create(Provider<QuranRepository> quranProvider,
      Provider<RecitationRepository> repoProvider) {
    return new RecitationRoomViewModel_Factory(quranProvider, repoProvider);
  }

  public static RecitationRoomViewModel newInstance(QuranRepository quran,
      RecitationRepository repo) {
    return new RecitationRoomViewModel(quran, repo);
  }
}
