/*
 * Builds RecitationPracticeViewModel objects for Dagger from three providers: the Quran library
 * repository, the recitation repository and a SavedStateHandle. The factory stores the providers,
 * and get() resolves all three in that order before calling newInstance, which forwards them
 * unchanged to the view model constructor.
 */
package com.solnerix.app.presentation.games.recitation;

import androidx.lifecycle.SavedStateHandle;

import com.solnerix.app.data.library.QuranRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecitationPracticeViewModel_Factory implements Factory<RecitationPracticeViewModel> {
  private final Provider<QuranRepository> quranProvider;

  private final Provider<RecitationRepository> repoProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public RecitationPracticeViewModel_Factory(Provider<QuranRepository> quranProvider,
      Provider<RecitationRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.quranProvider = quranProvider;
    this.repoProvider = repoProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public RecitationPracticeViewModel get() {
    // A new view model is built on every call, and the SavedStateHandle is fetched last, after
    // both repositories.
    return newInstance(quranProvider.get(), repoProvider.get(), savedStateProvider.get());
  }

  /**
   * create defers all provider calls to get(), so building the factory resolves nothing.
   */
  public static RecitationPracticeViewModel_Factory create(Provider<QuranRepository> quranProvider,
      Provider<RecitationRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new RecitationPracticeViewModel_Factory(quranProvider, repoProvider, savedStateProvider);
  }

  public static RecitationPracticeViewModel newInstance(QuranRepository quran,
      RecitationRepository repo, SavedStateHandle savedState) {
    return new RecitationPracticeViewModel(quran, repo, savedState);
  }
}
