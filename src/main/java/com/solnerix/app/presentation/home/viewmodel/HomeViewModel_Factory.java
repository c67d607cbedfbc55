/*
 * Builds HomeViewModel instances for Dagger from eight dependencies, with one provider field held
 * for each. Nothing is resolved at construction. get() asks every provider once, in parameter
 * order, and passes the results to newInstance, which calls the HomeViewModel constructor
 * directly. create() wraps the same providers in a new factory, and newInstance lets a caller that
 * already holds the eight objects skip providers entirely.
 */
package com.solnerix.app.presentation.home.viewmodel;

import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.salah.PrayerSetup;
import com.solnerix.app.data.session.InterestProfileStore;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.DailyDeenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<StoryStore> storyStoreProvider;

  private final Provider<ReelStore> reelStoreProvider;

  private final Provider<NotificationStore> notificationStoreProvider;

  private final Provider<DailyDeenStore> dailyDeenProvider;

  private final Provider<InterestProfileStore> interestsProvider;

  private final Provider<PrayerSetup> prayerSetupProvider;

  /**
   * Stores the providers without calling them, so a missing or failing dependency shows up only
   * when get() runs. The parameter order matches create(), newInstance and the HomeViewModel
   * constructor.
   */
  public HomeViewModel_Factory(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider, Provider<ReelStore> reelStoreProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<DailyDeenStore> dailyDeenProvider, Provider<InterestProfileStore> interestsProvider,
      Provider<PrayerSetup> prayerSetupProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.storyStoreProvider = storyStoreProvider;
    this.reelStoreProvider = reelStoreProvider;
    this.notificationStoreProvider = notificationStoreProvider;
    this.dailyDeenProvider = dailyDeenProvider;
    this.interestsProvider = interestsProvider;
    this.prayerSetupProvider = prayerSetupProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates these arguments left to right. On each call the user session is therefore
    // fetched first and the prayer setup last, with exactly one get() per provider. If a provider
    // throws, the later ones are never asked and no HomeViewModel is built.
    return newInstance(userSessionProvider.get(), userRepositoryProvider.get(), storyStoreProvider.get(), reelStoreProvider.get(), notificationStoreProvider.get(), dailyDeenProvider.get(), interestsProvider.get(), prayerSetupProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<StoryStore> storyStoreProvider, Provider<ReelStore> reelStoreProvider,
      Provider<NotificationStore> notificationStoreProvider,
      Provider<DailyDeenStore> dailyDeenProvider, Provider<InterestProfileStore> interestsProvider,
      Provider<PrayerSetup> prayerSetupProvider) {
    // Returns a new factory on each call. This class keeps no shared instance.
    return new HomeViewModel_Factory(userSessionProvider, userRepositoryProvider, storyStoreProvider, reelStoreProvider, notificationStoreProvider, dailyDeenProvider, interestsProvider, prayerSetupProvider);
  }

  /**
   * Adds no checks of its own and passes the eight arguments through in the same positions, so a
   * null given here reaches the HomeViewModel constructor unchanged.
   */
  public static HomeViewModel newInstance(UserSession userSession,
      FirebaseUserRepository userRepository, StoryStore storyStore, ReelStore reelStore,
      NotificationStore notificationStore, DailyDeenStore dailyDeen,
      InterestProfileStore interests, PrayerSetup prayerSetup) {
    return new HomeViewModel(userSession, userRepository, storyStore, reelStore, notificationStore, dailyDeen, interests, prayerSetup);
  }
}
