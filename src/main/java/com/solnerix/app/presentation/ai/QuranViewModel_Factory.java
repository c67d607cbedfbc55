/*
 * Creates QuranViewModel objects for Dagger from one QuranRepository provider. Each get resolves
 * the repository and passes it through newInstance to the constructor.
 */
package com.solnerix.app.presentation.ai;

import com.solnerix.app.data.library.QuranRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranViewModel_Factory implements Factory<QuranViewModel> {
  private final Provider<QuranRepository> repoProvider;

  public QuranViewModel_Factory(Provider<QuranRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public QuranViewModel get() {
    // A new view model is built on every call. Only the repository may be shared, depending on its
    // binding.
    return newInstance(repoProvider.get());
  }

  public static QuranViewModel_Factory create(Provider<QuranRepository> repoProvider) {
    return new QuranViewModel_Factory(repoProvider);
  }

  public static QuranViewModel newInstance(QuranRepository repo) {
    // Callers that already have a repository can use this static path directly.
    return new QuranViewModel(repo);
  }
}
