/*
 * Builds StoryEditorViewModel instances for Dagger by pulling one StoryPublisher, one UserSession
 * and one FirebaseUserRepository from its providers on each get call and passing them to the
 * constructor. The static create method wires the providers into a new factory, while newInstance
 * lets callers that already hold the three dependencies skip the providers entirely.
 */
package com.solnerix.app.presentation.story;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.data.story.StoryPublisher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryEditorViewModel_Factory implements Factory<StoryEditorViewModel> {
  /**
   * Providers are stored rather than resolved, so each dependency is fetched only when get runs.
   */
  private final Provider<StoryPublisher> publisherProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  public StoryEditorViewModel_Factory(Provider<StoryPublisher> publisherProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider) {
    this.publisherProvider = publisherProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public StoryEditorViewModel get() {
    // Every call asks each provider again, so whether the view models share dependency instances
    // depends on those providers' scopes.
    return newInstance(publisherProvider.get(), userSessionProvider.get(), userRepositoryProvider.get());
  }

  public static StoryEditorViewModel_Factory create(Provider<StoryPublisher> publisherProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider) {
    return new StoryEditorViewModel_Factory(publisherProvider, userSessionProvider, userRepositoryProvider);
  }

  public static StoryEditorViewModel newInstance(StoryPublisher publisher, UserSession userSession,
      FirebaseUserRepository userRepository) {
    return new StoryEditorViewModel(publisher, userSession, userRepository);
  }
}
