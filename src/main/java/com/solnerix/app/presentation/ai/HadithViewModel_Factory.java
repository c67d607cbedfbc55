/*
 * Creates HadithViewModel objects for Dagger from a single HadithRepository provider. The
 * repository is fetched on each get call and passed to newInstance, so every call gives a new view
 * model.
 */
package com.solnerix.app.presentation.ai;

import com.solnerix.app.data.library.HadithRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HadithViewModel_Factory implements Factory<HadithViewModel> {
  private final Provider<HadithRepository> repoProvider;

  public HadithViewModel_Factory(Provider<HadithRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public HadithViewModel get() {
    // Whether the repository is shared depends on how the provider is bound, not on this factory.
    return newInstance(repoProvider.get());
  }

  public static HadithViewModel_Factory create(Provider<HadithRepository> repoProvider) {
    return new HadithViewModel_Factory(repoProvider);
  }

  public static HadithViewModel newInstance(HadithRepository repo) {
    // This static path lets callers that already hold a repository build the view model without a
    // provider.
    return new HadithViewModel(repo);
  }
}
