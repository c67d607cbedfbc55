/*
 * Creates GroupsViewModel instances from an application Context, a GroupChatStore, a UserSession,
 * a FirebaseUserRepository and a VpsMediaUploader. The constructor or create stores providers for
 * all five. They are only called inside get(), which passes the results to newInstance and so to
 * the constructor.
 */
package com.solnerix.app.presentation.chat.viewmodel;

import android.content.Context;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.VpsMediaUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupsViewModel_Factory implements Factory<GroupsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<GroupChatStore> groupStoreProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<VpsMediaUploader> mediaUploaderProvider;

  /**
   * The five providers are stored as given and not called here.
   */
  public GroupsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider) {
    this.appContextProvider = appContextProvider;
    this.groupStoreProvider = groupStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public GroupsViewModel get() {
    // Each call resolves the providers in order, Context first and the media uploader last, and
    // builds a new GroupsViewModel. An exception from any provider ends the call before
    // construction.
    return newInstance(appContextProvider.get(), groupStoreProvider.get(), userSessionProvider.get(), userRepositoryProvider.get(), mediaUploaderProvider.get());
  }

  public static GroupsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<GroupChatStore> groupStoreProvider, Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<VpsMediaUploader> mediaUploaderProvider) {
    return new GroupsViewModel_Factory(appContextProvider, groupStoreProvider, userSessionProvider, userRepositoryProvider, mediaUploaderProvider);
  }

  public static GroupsViewModel newInstance(Context appContext, GroupChatStore groupStore,
      UserSession userSession, FirebaseUserRepository userRepository,
      VpsMediaUploader mediaUploader) {
    // Argument order matches the constructor: context, group store, session, user repository,
    // uploader.
    return new GroupsViewModel(appContext, groupStore, userSession, userRepository, mediaUploader);
  }
}
