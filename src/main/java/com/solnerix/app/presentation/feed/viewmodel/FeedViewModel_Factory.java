/*
 * Builds FeedViewModel objects for Dagger from nine providers. They cover reels, stories,
 * conversations, interests, uploads, downloads, the activity log, the session and the user
 * repository. Each get() reads every provider once, in field order, and passes the results to
 * newInstance, which calls the constructor with the same order. create() builds a factory from a
 * full set of providers. newInstance lets callers that already hold the objects build the view
 * model directly.
 */
package com.solnerix.app.presentation.feed.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.ActivityLogStore;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.InterestProfileStore;
import com.solnerix.app.data.session.ReelDownloader;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.ReelUploadManager;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  /**
   * Each field is final and set once in the constructor, so a factory always resolves through the
   * same providers.
   */
  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  /**
   * The field name differs from the type, InterestProfileStore, but the value is passed to the
   * constructor in the sixth position, matching its interests parameter.
   */
  private final Provider<InterestProfileStore> interestsProvider;

  private final Provider<ReelUploadManager> uploadManagerProvider;

  private final Provider<ReelDownloader> reelDownloaderProvider;

  private final Provider<ActivityLogStore> activityLogProvider;

  public FeedViewModel_Factory(Provider<ReelStore> reelStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<InterestProfileStore> interestsProvider,
      Provider<ReelUploadManager> uploadManagerProvider,
      Provider<ReelDownloader> reelDownloaderProvider,
      Provider<ActivityLogStore> activityLogProvider) {
    this.reelStoreProvider = reelStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.conversationStoreProvider = conversationStoreProvider;
    this.interestsProvider = interestsProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.reelDownloaderProvider = reelDownloaderProvider;
    this.activityLogProvider = activityLogProvider;
  }

  @Override
  public FeedViewModel get() {
    // Providers are read left to right, so the reel store is resolved first and the activity log
    // last. An exception from any provider aborts the build, and any dependencies created before
    // it are still created. Each call returns a new FeedViewModel. Whether the stores inside it
    // are shared depends on how each provider is scoped.
    return newInstance(reelStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), storyStoreProvider.get(), conversationStoreProvider.get(), interestsProvider.get(), uploadManagerProvider.get(), reelDownloaderProvider.get(), activityLogProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor. If a new dependency is added, the
   * fields, this method, get() and newInstance all have to list it in the same position.
   */
  public static FeedViewModel_Factory create(Provider<ReelStore> reelStoreProvider,
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<InterestProfileStore> interestsProvider,
      Provider<ReelUploadManager> uploadManagerProvider,
      Provider<ReelDownloader> reelDownloaderProvider,
      Provider<ActivityLogStore> activityLogProvider) {
    return new FeedViewModel_Factory(reelStoreProvider, userSessionProvider, userRepositoryProvider, storyStoreProvider, conversationStoreProvider, interestsProvider, uploadManagerProvider, reelDownloaderProvider, activityLogProvider);
  }

  /**
   * All nine parameters have distinct types, so passing them in the wrong order fails to compile
   * rather than miswiring silently.
   */
  public static FeedViewModel newInstance(ReelStore reelStore, UserSession userSession,
      FirebaseUserRepository userRepository, StoryStore storyStore,
      ConversationStore conversationStore, InterestProfileStore interests,
      ReelUploadManager uploadManager, ReelDownloader reelDownloader, ActivityLogStore activityLog) {
    return new FeedViewModel(reelStore, userSession, userRepository, storyStore, conversationStore, interests, uploadManager, reelDownloader, activityLog);
  }
}
