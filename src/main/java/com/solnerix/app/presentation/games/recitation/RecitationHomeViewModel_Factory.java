/*
 * Builds RecitationHomeViewModel objects for Dagger from a single RecitationRepository provider,
 * which is resolved on each get() and passed to newInstance.
 */
package com.solnerix.app.presentation.games.recitation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecitationHomeViewModel_Factory implements Factory<RecitationHomeViewModel> {
  private final Provider<RecitationRepository> repoProvider;

  public RecitationHomeViewModel_Factory(Provider<RecitationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RecitationHomeViewModel get() {
    // Calling get() twice yields two distinct view models, since newInstance always uses new.
    return newInstance(repoProvider.get());
  }

  public static RecitationHomeViewModel_Factory create(Provider<RecitationRepository> repoProvider) {
    return new RecitationHomeViewModel_Factory(repoProvider);
  }

  public static RecitationHomeViewModel newInstance(RecitationRepository repo) {
    return new RecitationHomeViewModel(repo);
  }
}
