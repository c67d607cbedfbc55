/*
 * Builds SearchViewModel instances for the dependency graph from four providers: a Context, a
 * FirebaseUserRepository, a UserSession and an InterestProfileStore. The graph gets the factory
 * through create and then calls get each time it needs a view model. get resolves every provider
 * and hands the results to newInstance, which calls the constructor directly.
 */
package com.solnerix.app.presentation.search.viewmodel;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.InterestProfileStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<InterestProfileStore> interestsProvider;

  public SearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<InterestProfileStore> interestsProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.interestsProvider = interestsProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call asks every provider again, left to right, so whether the dependencies are shared
    // or fresh depends on how they are bound, not on this factory.
    return newInstance(contextProvider.get(), userRepositoryProvider.get(), userSessionProvider.get(), interestsProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<InterestProfileStore> interestsProvider) {
    return new SearchViewModel_Factory(contextProvider, userRepositoryProvider, userSessionProvider, interestsProvider);
  }

  /**
   * Argument order must match the SearchViewModel constructor exactly.
   */
  public static SearchViewModel newInstance(Context context,
      FirebaseUserRepository userRepository, UserSession userSession,
      InterestProfileStore interests) {
    return new SearchViewModel(context, userRepository, userSession, interests);
  }
}
