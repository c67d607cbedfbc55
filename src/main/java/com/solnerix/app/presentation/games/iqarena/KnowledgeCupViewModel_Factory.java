/*
 * Builds KnowledgeCupViewModel instances for Dagger from providers of IqStore, KnowledgeCupHolder
 * and UserSession. The constructor or create stores the providers. get resolves all three and
 * passes them to newInstance, which calls the view model constructor.
 */
package com.solnerix.app.presentation.games.iqarena;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnowledgeCupViewModel_Factory implements Factory<KnowledgeCupViewModel> {
  private final Provider<IqStore> storeProvider;

  /**
   * The holder comes through a provider like the others. Whether view models share one holder is
   * therefore decided by how that provider is bound, not here.
   */
  private final Provider<KnowledgeCupHolder> holderProvider;

  private final Provider<UserSession> sessionProvider;

  public KnowledgeCupViewModel_Factory(Provider<IqStore> storeProvider,
      Provider<KnowledgeCupHolder> holderProvider, Provider<UserSession> sessionProvider) {
    this.storeProvider = storeProvider;
    this.holderProvider = holderProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Providers are queried in the order store, holder, session, and every call produces a new view
   * model.
   */
  @Override
  public KnowledgeCupViewModel get() {
    return newInstance(storeProvider.get(), holderProvider.get(), sessionProvider.get());
  }

  public static KnowledgeCupViewModel_Factory create(Provider<IqStore> storeProvider,
      Provider<KnowledgeCupHolder> holderProvider, Provider<UserSession> sessionProvider) {
    return new KnowledgeCupViewModel_Factory(storeProvider, holderProvider, sessionProvider);
  }

  /**
   * Parameter order mirrors the view model constructor: store, holder, session.
   */
  public static KnowledgeCupViewModel newInstance(IqStore store, KnowledgeCupHolder holder,
      UserSession session) {
    return new KnowledgeCupViewModel(store, holder, session);
  }
}
