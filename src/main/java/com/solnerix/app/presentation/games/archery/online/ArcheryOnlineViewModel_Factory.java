/*
 * Creates ArcheryOnlineViewModel instances for Dagger. get pulls a repository and an ArcheryStore
 * from the stored providers and hands them to newInstance, which calls the view model constructor.
 */
package com.solnerix.app.presentation.games.archery.online;

import com.solnerix.app.presentation.games.archery.ArcheryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArcheryOnlineViewModel_Factory implements Factory<ArcheryOnlineViewModel> {
  private final Provider<ArcheryOnlineRepository> repoProvider;

  private final Provider<ArcheryStore> storeProvider;

  public ArcheryOnlineViewModel_Factory(Provider<ArcheryOnlineRepository> repoProvider,
      Provider<ArcheryStore> storeProvider) {
    this.repoProvider = repoProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * A fresh view model is built on every call, and the repository provider is asked before the
   * store provider.
   */
  @Override
  public ArcheryOnlineViewModel get() {
    return newInstance(repoProvider.get(), storeProvider.get());
  }

  public static ArcheryOnlineViewModel_Factory create(Provider<ArcheryOnlineRepository> repoProvider,
      Provider<ArcheryStore> storeProvider) {
    return new ArcheryOnlineViewModel_Factory(repoProvider, storeProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static ArcheryOnlineViewModel newInstance(ArcheryOnlineRepository repo,
      ArcheryStore store) {
    return new ArcheryOnlineViewModel(repo, store);
  }
}
