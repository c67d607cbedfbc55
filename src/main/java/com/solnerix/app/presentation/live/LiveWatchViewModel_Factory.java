/*
 * Builds LiveWatchViewModel objects for Dagger from three providers: a Context, a SavedStateHandle
 * and a UserSession. The constructor and create only store the providers. get() reads one value
 * from each and passes them to newInstance, which calls the view model constructor directly.
 */
package com.solnerix.app.presentation.live;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveWatchViewModel_Factory implements Factory<LiveWatchViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<UserSession> userSessionProvider;

  public LiveWatchViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<UserSession> userSessionProvider) {
    this.contextProvider = contextProvider;
    this.savedStateProvider = savedStateProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public LiveWatchViewModel get() {
    // The argument order follows the newInstance and constructor signatures: context, saved state,
    // session. Every call reads all three providers again and builds a separate view model.
    return newInstance(contextProvider.get(), savedStateProvider.get(), userSessionProvider.get());
  }

  public static LiveWatchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<UserSession> userSessionProvider) {
    return new LiveWatchViewModel_Factory(contextProvider, savedStateProvider, userSessionProvider);
  }

  public static LiveWatchViewModel newInstance(Context context, SavedStateHandle savedState,
      UserSession userSession) {
    return new LiveWatchViewModel(context, savedState, userSession);
  }
}
