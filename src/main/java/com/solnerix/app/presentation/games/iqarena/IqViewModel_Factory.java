/*
 * Creates IqViewModel instances for Dagger. On each get call it takes an IqStore from the stored
 * provider and passes it to newInstance, which calls the view model constructor.
 */
package com.solnerix.app.presentation.games.iqarena;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IqViewModel_Factory implements Factory<IqViewModel> {
  private final Provider<IqStore> storeProvider;

  public IqViewModel_Factory(Provider<IqStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  /**
   * No instance is reused here; every call yields a new view model.
   */
  @Override
  public IqViewModel get() {
    return newInstance(storeProvider.get());
  }

  public static IqViewModel_Factory create(Provider<IqStore> storeProvider) {
    return new IqViewModel_Factory(storeProvider);
  }

  public static IqViewModel newInstance(IqStore store) {
    return new IqViewModel(store);
  }
}
