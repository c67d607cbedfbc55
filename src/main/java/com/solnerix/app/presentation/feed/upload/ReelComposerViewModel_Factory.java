/*
 * Creates ReelComposerViewModel objects from six providers, which cover the Android context, the
 * session, the user repository, reel uploads, conversations and the activity log. Each get() reads
 * every provider once, in field order, and hands the results to newInstance, which forwards them
 * to the constructor. create() wraps a set of providers in a factory. newInstance is the path when
 * the dependencies are already in hand.
 */
package com.solnerix.app.presentation.feed.upload;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ActivityLogStore;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.ReelUploadManager;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelComposerViewModel_Factory implements Factory<ReelComposerViewModel> {
  /**
   * Whether this is an application or an activity context is set by the binding behind the
   * provider, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  /**
   * The upload manager is also a FeedViewModel dependency, so both view models share one object
   * only if its binding is scoped.
   */
  private final Provider<ReelUploadManager> uploadManagerProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<ActivityLogStore> activityLogProvider;

  public ReelComposerViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ReelUploadManager> uploadManagerProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ActivityLogStore> activityLogProvider) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.activityLogProvider = activityLogProvider;
  }

  @Override
  public ReelComposerViewModel get() {
    // Providers are read left to right as written, so any side effects of creating a dependency
    // happen in that order. An exception from any one of them stops the view model from being
    // built.
    return newInstance(contextProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), uploadManagerProvider.get(), conversationStoreProvider.get(), activityLogProvider.get());
  }

  public static ReelComposerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<ReelUploadManager> uploadManagerProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ActivityLogStore> activityLogProvider) {
    return new ReelComposerViewModel_Factory(contextProvider, userSessionProvider, userRepositoryProvider, uploadManagerProvider, conversationStoreProvider, activityLogProvider);
  }

  /**
   * Parameter order must follow the constructor. Every parameter has a distinct type, so a swap
   * would not compile.
   */
  public static ReelComposerViewModel newInstance(Context context, UserSession userSession,
      FirebaseUserRepository userRepository, ReelUploadManager uploadManager,
      ConversationStore conversationStore, ActivityLogStore activityLog) {
    return new ReelComposerViewModel(context, userSession, userRepository, uploadManager, conversationStore, activityLog);
  }
}
