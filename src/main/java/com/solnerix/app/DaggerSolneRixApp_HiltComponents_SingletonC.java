/*
 * Builds and wires the app's object graph. A Builder takes the application-context module and
 * produces one SingletonCImpl, which holds one lazily created instance of each store, repository
 * and helper, and hands them to the application object, the messaging service and the ViewModels.
 * Child components form a chain from singleton to activity-retained to activity to fragment and
 * view; each keeps references to its parents and returns builders for the level below. ViewModels
 * come from a ViewModelCImpl whose providers build a new object on every request from the shared
 * singletons, keyed by class-name strings that must match the real classes. Nothing beyond the
 * provider wrappers exists until the first get(), so creation order follows whichever caller asks
 * first.
 */
package com.solnerix.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.solnerix.app.data.ai.AiClient;
import com.solnerix.app.data.ai.AiStore;
import com.solnerix.app.data.dua.DuaStore;
import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.learn.LearnProgressStore;
import com.solnerix.app.data.library.HadithRepository;
import com.solnerix.app.data.library.QuranRepository;
import com.solnerix.app.data.planner.PlannerStore;
import com.solnerix.app.data.salah.PrayerSetup;
import com.solnerix.app.data.salah.SalahStore;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.ActivityLogStore;
import com.solnerix.app.data.session.ConversationStore;
import com.solnerix.app.data.session.SolneRixMessagingService;
import com.solnerix.app.data.session.SolneRixMessagingService_MembersInjector;
import com.solnerix.app.data.session.GroupChatStore;
import com.solnerix.app.data.session.InterestProfileStore;
import com.solnerix.app.data.session.MessageNotifier;
import com.solnerix.app.data.session.NotificationStore;
import com.solnerix.app.data.session.ReelDownloader;
import com.solnerix.app.data.session.ReelStore;
import com.solnerix.app.data.session.ReelUploadManager;
import com.solnerix.app.data.session.StoryStore;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.data.story.StoryPublisher;
import com.solnerix.app.data.tasbih.TasbihStore;
import com.solnerix.app.presentation.ai.AiChatViewModel;
import com.solnerix.app.presentation.ai.AiChatViewModel_HiltModules;
import com.solnerix.app.presentation.ai.AiHomeViewModel;
import com.solnerix.app.presentation.ai.AiHomeViewModel_HiltModules;
import com.solnerix.app.presentation.ai.HadithViewModel;
import com.solnerix.app.presentation.ai.HadithViewModel_HiltModules;
import com.solnerix.app.presentation.ai.PlannerViewModel;
import com.solnerix.app.presentation.ai.PlannerViewModel_HiltModules;
import com.solnerix.app.presentation.ai.QuranViewModel;
import com.solnerix.app.presentation.ai.QuranViewModel_HiltModules;
import com.solnerix.app.presentation.arena.ArenaViewModel;
import com.solnerix.app.presentation.arena.ArenaViewModel_HiltModules;
import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel;
import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel_HiltModules;
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel;
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel;
import com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel;
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel;
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel;
import com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel;
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel;
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel_HiltModules;
import com.solnerix.app.presentation.creator.AdsViewModel;
import com.solnerix.app.presentation.creator.AdsViewModel_HiltModules;
import com.solnerix.app.presentation.creator.PartnerViewModel;
import com.solnerix.app.presentation.creator.PartnerViewModel_HiltModules;
import com.solnerix.app.presentation.creator.ProDashboardViewModel;
import com.solnerix.app.presentation.creator.ProDashboardViewModel_HiltModules;
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel;
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel_HiltModules;
import com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel;
import com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel_HiltModules;
import com.solnerix.app.presentation.feed.upload.ReelComposerViewModel;
import com.solnerix.app.presentation.feed.upload.ReelComposerViewModel_HiltModules;
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel;
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.AwStore;
import com.solnerix.app.presentation.games.arabicworld.AwViewModel;
import com.solnerix.app.presentation.games.arabicworld.AwViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.CupHolder;
import com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel;
import com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.TournamentViewModel;
import com.solnerix.app.presentation.games.arabicworld.TournamentViewModel_HiltModules;
import com.solnerix.app.presentation.games.archery.ArcheryStore;
import com.solnerix.app.presentation.games.archery.ArcheryViewModel;
import com.solnerix.app.presentation.games.archery.ArcheryViewModel_HiltModules;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel_HiltModules;
import com.solnerix.app.presentation.games.iqarena.IqStore;
import com.solnerix.app.presentation.games.iqarena.IqViewModel;
import com.solnerix.app.presentation.games.iqarena.IqViewModel_HiltModules;
import com.solnerix.app.presentation.games.iqarena.KnowledgeCupHolder;
import com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel;
import com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel;
import com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel;
import com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.LiveCupHolder;
import com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel;
import com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel;
import com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository;
import com.solnerix.app.presentation.games.quranmemory.QmSelection;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryStore;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.QuestStore;
import com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel;
import com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel;
import com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel;
import com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository;
import com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel;
import com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel_HiltModules;
import com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel;
import com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel_HiltModules;
import com.solnerix.app.presentation.games.recitation.RecitationRepository;
import com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel;
import com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel_HiltModules;
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeStore;
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel;
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel_HiltModules;
import com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel;
import com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel_HiltModules;
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel;
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel_HiltModules;
import com.solnerix.app.presentation.learn.LearnViewModel;
import com.solnerix.app.presentation.learn.LearnViewModel_HiltModules;
import com.solnerix.app.presentation.live.LiveHostViewModel;
import com.solnerix.app.presentation.live.LiveHostViewModel_HiltModules;
import com.solnerix.app.presentation.live.LiveWatchViewModel;
import com.solnerix.app.presentation.live.LiveWatchViewModel_HiltModules;
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel;
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel_HiltModules;
import com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel;
import com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel_HiltModules;
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel;
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel_HiltModules;
import com.solnerix.app.presentation.salah.screen.SalahGuideViewModel;
import com.solnerix.app.presentation.salah.screen.SalahGuideViewModel_HiltModules;
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel;
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel_HiltModules;
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel;
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel_HiltModules;
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel;
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel_HiltModules;
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel;
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel_HiltModules;
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel;
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel_HiltModules;
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel;
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel_HiltModules;
import com.solnerix.app.presentation.story.StoryEditorViewModel;
import com.solnerix.app.presentation.story.StoryEditorViewModel_HiltModules;
import com.solnerix.app.presentation.tasbih.TasbihViewModel;
import com.solnerix.app.presentation.tasbih.TasbihViewModel_HiltModules;
import com.solnerix.app.util.DailyDeenStore;
import com.solnerix.app.util.NotificationPrefs;
import com.solnerix.app.util.SoundPlayer;
import com.solnerix.app.util.VpsMediaUploader;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Holds only the static entry point. The private constructor means the component is reached
 * through builder() and this outer class is never instantiated.
 */
public final class DaggerSolneRixApp_HiltComponents_SingletonC {
  private DaggerSolneRixApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call. Two builders give two independent graphs whose singleton
   * objects are not shared, so a second build() would produce a second UserSession, a second
   * ConversationStore and so on.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() rejects a builder
     * where it is still null. It is the only input the whole singleton graph needs from outside.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a null module fails here with a
     * NullPointerException rather than later inside a provider. It returns this for chaining, and
     * calling it twice keeps the module from the last call.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws an exception naming ApplicationContextModule if the setter was never called.
     * Otherwise it constructs the singleton component, whose constructor only creates provider
     * wrappers and builds no store yet.
     */
    public SolneRixApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Application-wide component. Each dependency has one provider wrapped in DoubleCheck, so the
   * first get() constructs the object and every later get(), from any thread, returns that same
   * object for as long as this component lives.
   */
  private static final class SingletonCImpl extends SolneRixApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context. Every provider that needs a Context asks
     * ApplicationContextModule_ProvideContextFactory for it from this module at creation time,
     * instead of caching a Context in a field of its own.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference handed to each SwitchingProvider. Providers reach their sibling providers
     * through it when get() runs, which is what lets one dependency pull in another on demand.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * These provider fields are not final because initialize fills them after construction.
     * SwitchingProvider reads them only inside get(), so all of them must be assigned before the
     * first get() anywhere in the graph.
     */
    private Provider<UserSession> userSessionProvider;

    /**
     * The shared NotificationStore. FirebaseUserRepository, ConversationStore, MessageNotifier,
     * ReelStore, StoryStore and several game repositories all receive this one object.
     */
    private Provider<NotificationStore> notificationStoreProvider;

    private Provider<FirebaseUserRepository> firebaseUserRepositoryProvider;

    private Provider<SoundPlayer> soundPlayerProvider;

    private Provider<SalahStore> salahStoreProvider;

    private Provider<DuaStore> duaStoreProvider;

    /**
     * Also exposed directly through conversationStore(), so outside callers and injected members
     * hold the same ConversationStore instance.
     */
    private Provider<ConversationStore> conversationStoreProvider;

    private Provider<AiStore> aiStoreProvider;

    private Provider<NotificationPrefs> notificationPrefsProvider;

    private Provider<MessageNotifier> messageNotifierProvider;

    /**
     * Requesting this provider pulls in the longest chain among the application's members:
     * UserSession, ConversationStore, AiStore, FirebaseUserRepository and MessageNotifier, plus
     * what those need in turn (NotificationStore, SoundPlayer, NotificationPrefs).
     */
    private Provider<AccountSettingsRepository> accountSettingsRepositoryProvider;

    /**
     * VpsMediaUploader takes no constructor arguments (case 12). One instance is shared by
     * ReelStore, StoryStore, ReelUploadManager, StoryPublisher and the ViewModels that upload
     * media.
     */
    private Provider<VpsMediaUploader> vpsMediaUploaderProvider;

    private Provider<ReelStore> reelStoreProvider;

    private Provider<AiClient> aiClientProvider;

    private Provider<DailyDeenStore> dailyDeenStoreProvider;

    private Provider<TasbihStore> tasbihStoreProvider;

    private Provider<PlannerStore> plannerStoreProvider;

    /**
     * LearnProgressStore is the common dependency of the game stores and repositories:
     * ArcheryOnlineRepository, QuizTournamentRepository, BattleRepository, AwStore, QuestStore,
     * IqStore, QuranMemoryStore, RecitationRepository and SalahChallengeStore all receive this
     * instance.
     */
    private Provider<LearnProgressStore> learnProgressStoreProvider;

    private Provider<ArcheryStore> archeryStoreProvider;

    private Provider<ArcheryOnlineRepository> archeryOnlineRepositoryProvider;

    /**
     * Singleton scope means the same LiveCupHolder reaches every ArenaCupViewModel instance and
     * outlives any one of them.
     */
    private Provider<LiveCupHolder> liveCupHolderProvider;

    private Provider<QuizTournamentRepository> quizTournamentRepositoryProvider;

    private Provider<BattleRepository> battleRepositoryProvider;

    private Provider<AwStore> awStoreProvider;

    private Provider<QuestStore> questStoreProvider;

    private Provider<GroupChatStore> groupChatStoreProvider;

    private Provider<StoryStore> storyStoreProvider;

    private Provider<QuranRepository> quranRepositoryProvider;

    private Provider<InterestProfileStore> interestProfileStoreProvider;

    private Provider<ReelUploadManager> reelUploadManagerProvider;

    private Provider<ReelDownloader> reelDownloaderProvider;

    private Provider<ActivityLogStore> activityLogStoreProvider;

    private Provider<HadithRepository> hadithRepositoryProvider;

    private Provider<PrayerSetup> prayerSetupProvider;

    private Provider<IqStore> iqStoreProvider;

    /**
     * Same pattern as liveCupHolderProvider: KnowledgeCupViewModel is its only consumer in this
     * component, and every instance of it receives this one KnowledgeCupHolder.
     */
    private Provider<KnowledgeCupHolder> knowledgeCupHolderProvider;

    private Provider<QuranMemoryStore> quranMemoryStoreProvider;

    /**
     * One QmSelection for the whole app. QuranMemoryViewModel and QuranMemoryPlayViewModel both
     * receive this same object, so the two ViewModel types hold a reference to shared state.
     */
    private Provider<QmSelection> qmSelectionProvider;

    private Provider<RecitationRepository> recitationRepositoryProvider;

    private Provider<SalahChallengeStore> salahChallengeStoreProvider;

    private Provider<StoryPublisher> storyPublisherProvider;

    /**
     * TournamentViewModel is the only consumer shown, and because the provider is memoized, all
     * TournamentViewModel instances hold the same CupHolder.
     */
    private Provider<CupHolder> cupHolderProvider;

    /**
     * The module is stored before initialize runs, so the providers created there can reach it
     * once they are asked for objects. No dependency is constructed here.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Assigns all 42 providers. The number passed to each SwitchingProvider is the case key inside
     * SwitchingProvider.get and has nothing to do with the order of these lines. Each provider
     * looks up its dependencies through singletonCImpl only when get() runs, so reordering these
     * lines does not change behaviour, as long as none of them calls get(). DoubleCheck is what
     * makes each one a singleton; without it every request would build a new object.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Example: id 0 builds UserSession from the application Context. The first caller, whether
      // the application injector, userSession() or a store that needs it, pays the construction
      // cost, and all later callers share that instance.
      this.userSessionProvider = DoubleCheck.provider(new SwitchingProvider<UserSession>(singletonCImpl, 0));
      this.notificationStoreProvider = DoubleCheck.provider(new SwitchingProvider<NotificationStore>(singletonCImpl, 2));
      // FirebaseUserRepository uses id 1 but is assigned after NotificationStore (id 2), which it
      // depends on. Only the id decides which switch case runs, so the numbering and the placement
      // need not agree.
      this.firebaseUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseUserRepository>(singletonCImpl, 1));
      this.soundPlayerProvider = DoubleCheck.provider(new SwitchingProvider<SoundPlayer>(singletonCImpl, 3));
      this.salahStoreProvider = DoubleCheck.provider(new SwitchingProvider<SalahStore>(singletonCImpl, 4));
      this.duaStoreProvider = DoubleCheck.provider(new SwitchingProvider<DuaStore>(singletonCImpl, 5));
      this.conversationStoreProvider = DoubleCheck.provider(new SwitchingProvider<ConversationStore>(singletonCImpl, 7));
      this.aiStoreProvider = DoubleCheck.provider(new SwitchingProvider<AiStore>(singletonCImpl, 8));
      this.notificationPrefsProvider = DoubleCheck.provider(new SwitchingProvider<NotificationPrefs>(singletonCImpl, 10));
      // MessageNotifier (id 9) depends on NotificationPrefs (id 10), which is assigned on the line
      // above. Each of them is still created only when first requested.
      this.messageNotifierProvider = DoubleCheck.provider(new SwitchingProvider<MessageNotifier>(singletonCImpl, 9));
      // AccountSettingsRepository is assigned after all five singletons it takes. Since lookups
      // happen at get() time, this placement keeps the list readable but is not required.
      this.accountSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountSettingsRepository>(singletonCImpl, 6));
      this.vpsMediaUploaderProvider = DoubleCheck.provider(new SwitchingProvider<VpsMediaUploader>(singletonCImpl, 12));
      this.reelStoreProvider = DoubleCheck.provider(new SwitchingProvider<ReelStore>(singletonCImpl, 11));
      this.aiClientProvider = DoubleCheck.provider(new SwitchingProvider<AiClient>(singletonCImpl, 13));
      this.dailyDeenStoreProvider = DoubleCheck.provider(new SwitchingProvider<DailyDeenStore>(singletonCImpl, 16));
      this.tasbihStoreProvider = DoubleCheck.provider(new SwitchingProvider<TasbihStore>(singletonCImpl, 15));
      // The planner chain: PlannerStore needs TasbihStore, which needs DailyDeenStore, which needs
      // SalahStore. The first PlannerStore request therefore creates whichever of those four do
      // not exist yet, with SalahStore built first.
      this.plannerStoreProvider = DoubleCheck.provider(new SwitchingProvider<PlannerStore>(singletonCImpl, 14));
      this.learnProgressStoreProvider = DoubleCheck.provider(new SwitchingProvider<LearnProgressStore>(singletonCImpl, 17));
      this.archeryStoreProvider = DoubleCheck.provider(new SwitchingProvider<ArcheryStore>(singletonCImpl, 19));
      // ArcheryOnlineRepository (18) depends on ArcheryStore (19), assigned just above, and on
      // LearnProgressStore, UserSession, FirebaseUserRepository and NotificationStore.
      this.archeryOnlineRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ArcheryOnlineRepository>(singletonCImpl, 18));
      this.liveCupHolderProvider = DoubleCheck.provider(new SwitchingProvider<LiveCupHolder>(singletonCImpl, 20));
      this.battleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BattleRepository>(singletonCImpl, 22));
      // Trace of a cold start: asking first for QuizTournamentRepository (21) builds
      // BattleRepository (22), which builds ArcheryOnlineRepository (18), which in turn builds
      // ArcheryStore (19) and LearnProgressStore (17) alongside the session, user-repository and
      // notification singletons.
      this.quizTournamentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuizTournamentRepository>(singletonCImpl, 21));
      this.awStoreProvider = DoubleCheck.provider(new SwitchingProvider<AwStore>(singletonCImpl, 23));
      this.questStoreProvider = DoubleCheck.provider(new SwitchingProvider<QuestStore>(singletonCImpl, 24));
      this.groupChatStoreProvider = DoubleCheck.provider(new SwitchingProvider<GroupChatStore>(singletonCImpl, 25));
      this.storyStoreProvider = DoubleCheck.provider(new SwitchingProvider<StoryStore>(singletonCImpl, 26));
      this.quranRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuranRepository>(singletonCImpl, 27));
      this.interestProfileStoreProvider = DoubleCheck.provider(new SwitchingProvider<InterestProfileStore>(singletonCImpl, 28));
      // ReelUploadManager depends on ReelStore, StoryStore and AccountSettingsRepository, so its
      // first request may create every singleton in both the reel and the account-settings chains.
      this.reelUploadManagerProvider = DoubleCheck.provider(new SwitchingProvider<ReelUploadManager>(singletonCImpl, 29));
      this.reelDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<ReelDownloader>(singletonCImpl, 30));
      this.activityLogStoreProvider = DoubleCheck.provider(new SwitchingProvider<ActivityLogStore>(singletonCImpl, 31));
      this.hadithRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HadithRepository>(singletonCImpl, 32));
      this.prayerSetupProvider = DoubleCheck.provider(new SwitchingProvider<PrayerSetup>(singletonCImpl, 33));
      this.iqStoreProvider = DoubleCheck.provider(new SwitchingProvider<IqStore>(singletonCImpl, 34));
      this.knowledgeCupHolderProvider = DoubleCheck.provider(new SwitchingProvider<KnowledgeCupHolder>(singletonCImpl, 35));
      this.quranMemoryStoreProvider = DoubleCheck.provider(new SwitchingProvider<QuranMemoryStore>(singletonCImpl, 36));
      // QmSelection has a no-argument constructor, but it still goes through DoubleCheck so that
      // both Quran-memory ViewModels share one selection object.
      this.qmSelectionProvider = DoubleCheck.provider(new SwitchingProvider<QmSelection>(singletonCImpl, 37));
      this.recitationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecitationRepository>(singletonCImpl, 38));
      this.salahChallengeStoreProvider = DoubleCheck.provider(new SwitchingProvider<SalahChallengeStore>(singletonCImpl, 39));
      this.storyPublisherProvider = DoubleCheck.provider(new SwitchingProvider<StoryPublisher>(singletonCImpl, 40));
      // The last provider, id 41. The highest valid id in SwitchingProvider.get must stay equal to
      // the number of providers minus one, otherwise the default branch throws.
      this.cupHolderProvider = DoubleCheck.provider(new SwitchingProvider<CupHolder>(singletonCImpl, 41));
    }

    /**
     * Fills the application object's injected members by delegating to injectSolneRixApp2 and
     * discarding the returned reference.
     */
    @Override
    public void injectSolneRixApp(SolneRixApp solneRixApp) {
      injectSolneRixApp2(solneRixApp);
    }

    /**
     * An empty set means no override is supplied, so the library's default for the fragment
     * getContext behaviour applies to every fragment in this app.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder bound to this singleton. Every retained component built from
     * it reads dependencies from these same singleton providers.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Every service gets its own ServiceCImpl from a new builder, but all of them take their
     * members from this one component's memoized providers.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Pulls six singletons in a fixed order and assigns them through SolneRixApp_MembersInjector.
     * Requesting AccountSettingsRepository last also constructs ConversationStore, AiStore,
     * MessageNotifier and NotificationPrefs if they do not exist yet, so those objects are already
     * alive once the application has been injected. It returns the same instance it received.
     */
    private SolneRixApp injectSolneRixApp2(SolneRixApp instance) {
      SolneRixApp_MembersInjector.injectUserSession(instance, userSessionProvider.get());
      // FirebaseUserRepository is requested second; its get() first creates NotificationStore,
      // because the repository's constructor takes it.
      SolneRixApp_MembersInjector.injectUserRepository(instance, firebaseUserRepositoryProvider.get());
      SolneRixApp_MembersInjector.injectSoundPlayer(instance, soundPlayerProvider.get());
      SolneRixApp_MembersInjector.injectSalahStore(instance, salahStoreProvider.get());
      SolneRixApp_MembersInjector.injectDuaStore(instance, duaStoreProvider.get());
      // By this point UserSession and FirebaseUserRepository already exist, so this get() builds
      // only ConversationStore, AiStore, NotificationPrefs, MessageNotifier and the repository
      // itself. SoundPlayer, which MessageNotifier needs, was already created on the soundPlayer
      // line above.
      SolneRixApp_MembersInjector.injectAccountSettings(instance, accountSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * Exposes the memoized UserSession. Repeated calls return the object that the application, the
     * messaging service and every store taking a UserSession also hold.
     */
    @Override
    public UserSession userSession() {
      return userSessionProvider.get();
    }

    /**
     * Returns the single ConversationStore. Calling this before anything else creates
     * FirebaseUserRepository and NotificationStore as a side effect, because ConversationStore's
     * constructor needs both.
     */
    @Override
    public ConversationStore conversationStore() {
      return conversationStoreProvider.get();
    }

    /**
     * One class serves all 42 singleton bindings. The id chosen in initialize selects a case in
     * get(), and that case builds a new object every time it runs. The class caches nothing
     * itself, so it must stay behind DoubleCheck to behave as a singleton.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Valid ids run from 0 to 41. Any other value reaches the default branch and throws
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // com.solnerix.app.data.session.UserSession 
          // Example for a Context-only binding: the Context comes from the module at this moment,
          // and DoubleCheck ensures this case runs at most once per component.
          return (T) new UserSession(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.solnerix.app.data.firebase.FirebaseUserRepository 
          // Takes the shared NotificationStore, the same object later passed to ConversationStore,
          // MessageNotifier, ReelStore, StoryStore and the game repositories.
          return (T) new FirebaseUserRepository(singletonCImpl.notificationStoreProvider.get());

          case 2: // com.solnerix.app.data.session.NotificationStore 
          return (T) new NotificationStore();

          case 3: // com.solnerix.app.util.SoundPlayer 
          return (T) new SoundPlayer();

          case 4: // com.solnerix.app.data.salah.SalahStore 
          return (T) new SalahStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.solnerix.app.data.dua.DuaStore 
          return (T) new DuaStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.solnerix.app.data.session.AccountSettingsRepository 
          // Arguments are evaluated left to right, so UserSession, then ConversationStore (which
          // itself needs FirebaseUserRepository and NotificationStore), then AiStore,
          // FirebaseUserRepository and MessageNotifier are requested in that order. Objects
          // already created earlier in the chain are reused, not rebuilt.
          return (T) new AccountSettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userSessionProvider.get(), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.aiStoreProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.messageNotifierProvider.get());

          case 7: // com.solnerix.app.data.session.ConversationStore 
          // Depends on FirebaseUserRepository and NotificationStore; both are memoized, so the
          // repository object here is the one the application receives.
          return (T) new ConversationStore(singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.notificationStoreProvider.get());

          case 8: // com.solnerix.app.data.ai.AiStore 
          return (T) new AiStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.solnerix.app.data.session.MessageNotifier 
          // MessageNotifier holds the same ConversationStore and NotificationStore as the rest of
          // the graph, plus SoundPlayer and NotificationPrefs. Building it first creates
          // ConversationStore if that does not exist yet.
          return (T) new MessageNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.notificationPrefsProvider.get());

          case 10: // com.solnerix.app.util.NotificationPrefs 
          return (T) new NotificationPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.solnerix.app.data.session.ReelStore 
          // ReelStore shares VpsMediaUploader, NotificationStore and UserSession with StoryStore,
          // which is built with the same four arguments in case 26.
          return (T) new ReelStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.userSessionProvider.get());

          case 12: // com.solnerix.app.util.VpsMediaUploader 
          return (T) new VpsMediaUploader();

          case 13: // com.solnerix.app.data.ai.AiClient 
          // AiClient wraps the same AiStore instance that AccountSettingsRepository,
          // RecitationRepository and the AI ViewModels receive.
          return (T) new AiClient(singletonCImpl.aiStoreProvider.get());

          case 14: // com.solnerix.app.data.planner.PlannerStore 
          // Takes SalahStore, DuaStore and TasbihStore. TasbihStore's own chain (DailyDeenStore,
          // then SalahStore) means SalahStore is requested twice during this construction and
          // built only once.
          return (T) new PlannerStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.salahStoreProvider.get(), singletonCImpl.duaStoreProvider.get(), singletonCImpl.tasbihStoreProvider.get());

          case 15: // com.solnerix.app.data.tasbih.TasbihStore 
          // Needs DailyDeenStore, which in turn needs SalahStore, so the first TasbihStore request
          // can create up to two more singletons before it returns.
          return (T) new TasbihStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dailyDeenStoreProvider.get());

          case 16: // com.solnerix.app.util.DailyDeenStore 
          // Its dependency SalahStore is the same instance the application gets in
          // injectSolneRixApp2.
          return (T) new DailyDeenStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.salahStoreProvider.get());

          case 17: // com.solnerix.app.data.learn.LearnProgressStore 
          return (T) new LearnProgressStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository 
          // Five singleton dependencies and no Context. ArcheryViewModel and
          // ArcheryOnlineViewModel both receive this one repository alongside the same
          // ArcheryStore.
          return (T) new ArcheryOnlineRepository(singletonCImpl.userSessionProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.archeryStoreProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.notificationStoreProvider.get());

          case 19: // com.solnerix.app.presentation.games.archery.ArcheryStore 
          return (T) new ArcheryStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.solnerix.app.presentation.games.livequiz.LiveCupHolder 
          // No dependencies. Its value lies only in being memoized, which gives all
          // ArenaCupViewModel instances one shared holder.
          return (T) new LiveCupHolder();

          case 21: // com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository 
          // Requests BattleRepository before LearnProgressStore, so on a cold start the archery
          // chain behind BattleRepository is built first.
          return (T) new QuizTournamentRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.battleRepositoryProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.notificationStoreProvider.get());

          case 22: // com.solnerix.app.presentation.games.quranquest.battle.BattleRepository 
          // Depends on ArcheryOnlineRepository, so battle, quiz-tournament and recitation code all
          // reach the same archery online repository through this object.
          return (T) new BattleRepository(singletonCImpl.userSessionProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.archeryOnlineRepositoryProvider.get(), singletonCImpl.learnProgressStoreProvider.get());

          case 23: // com.solnerix.app.presentation.games.arabicworld.AwStore 
          // AwStore, QuestStore, IqStore, QuranMemoryStore and SalahChallengeStore follow one
          // pattern: the Context plus the shared LearnProgressStore.
          return (T) new AwStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.learnProgressStoreProvider.get());

          case 24: // com.solnerix.app.presentation.games.quranquest.QuestStore 
          return (T) new QuestStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.learnProgressStoreProvider.get());

          case 25: // com.solnerix.app.data.session.GroupChatStore 
          // No constructor arguments. The single instance reaches ChatBadgeViewModel,
          // ChatSettingsViewModel, ChatViewModel, GroupsViewModel and IndividualChatViewModel.
          return (T) new GroupChatStore();

          case 26: // com.solnerix.app.data.session.StoryStore 
          // Built with the same four arguments as ReelStore. StoryPublisher, ReelUploadManager and
          // several ViewModels then share this StoryStore.
          return (T) new StoryStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.userSessionProvider.get());

          case 27: // com.solnerix.app.data.library.QuranRepository 
          return (T) new QuranRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.solnerix.app.data.session.InterestProfileStore 
          return (T) new InterestProfileStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.solnerix.app.data.session.ReelUploadManager 
          // Draws on ReelStore, StoryStore and AccountSettingsRepository together. If
          // FeedViewModel or ReelComposerViewModel is the first to request it, the full
          // account-settings chain is built at that moment.
          return (T) new ReelUploadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.storyStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 30: // com.solnerix.app.data.session.ReelDownloader 
          return (T) new ReelDownloader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.solnerix.app.data.session.ActivityLogStore 
          return (T) new ActivityLogStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.solnerix.app.data.library.HadithRepository 
          return (T) new HadithRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.solnerix.app.data.salah.PrayerSetup 
          // PrayerSetup receives the same SalahStore as DailyDeenStore, so HomeViewModel, which
          // takes both PrayerSetup and DailyDeenStore, sees one SalahStore through two paths.
          return (T) new PrayerSetup(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.salahStoreProvider.get());

          case 34: // com.solnerix.app.presentation.games.iqarena.IqStore 
          return (T) new IqStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.learnProgressStoreProvider.get());

          case 35: // com.solnerix.app.presentation.games.iqarena.KnowledgeCupHolder 
          return (T) new KnowledgeCupHolder();

          case 36: // com.solnerix.app.presentation.games.quranmemory.QuranMemoryStore 
          return (T) new QuranMemoryStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.learnProgressStoreProvider.get());

          case 37: // com.solnerix.app.presentation.games.quranmemory.QmSelection 
          return (T) new QmSelection();

          case 38: // com.solnerix.app.presentation.games.recitation.RecitationRepository 
          // RecitationRepository combines BattleRepository, AiStore, LearnProgressStore and
          // NotificationStore. Its first request can therefore build the whole battle and archery
          // chain.
          return (T) new RecitationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.battleRepositoryProvider.get(), singletonCImpl.aiStoreProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.notificationStoreProvider.get());

          case 39: // com.solnerix.app.presentation.games.salahchallenge.SalahChallengeStore 
          return (T) new SalahChallengeStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.learnProgressStoreProvider.get());

          case 40: // com.solnerix.app.data.story.StoryPublisher 
          // Shares StoryStore and VpsMediaUploader with the rest of the graph and also needs
          // AccountSettingsRepository, so a first StoryEditorViewModel can trigger the
          // account-settings chain.
          return (T) new StoryPublisher(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storyStoreProvider.get(), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 41: // com.solnerix.app.presentation.games.arabicworld.CupHolder 
          return (T) new CupHolder();

          // Reached only for an id outside 0 to 41. The thrown AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder that an activity-retained component requires. A new
   * builder comes from each retainedComponentBuilder() call and keeps a reference to the
   * singleton.
   */
  private static final class ActivityRetainedCBuilder implements SolneRixApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected at once with a NullPointerException. The setter returns this for
      // chaining.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ActivityRetainedC build() {
      // Throws if the holder was never supplied. Otherwise it creates a retained component linked
      // to this builder's singleton.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for per-service components. It needs the Service before build() and links the result
   * to the shared singleton.
   */
  private static final class ServiceCBuilder implements SolneRixApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected immediately, so a missing service fails here rather than inside the
      // component.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ServiceC build() {
      // Throws when service(...) was never called, so every ServiceCImpl is created with a service
      // present.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Carries the whole parent chain so the view-with-fragment component can reach the singleton,
   * retained, activity and fragment levels. The View is the only value the caller supplies.
   */
  private static final class ViewWithFragmentCBuilder implements SolneRixApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ViewWithFragmentC build() {
      // Throws if view(...) was skipped. Otherwise it passes all four parents and the view to the
      // new component.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Same shape as the fragment-aware view builder but without a fragment, for views attached
   * directly to an activity.
   */
  private static final class ViewCBuilder implements SolneRixApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Gathers the two inputs a ViewModel component requires. A new builder comes from each factory
   * or getViewModelComponentBuilder call, so state never carries over from one ViewModel creation
   * to the next.
   */
  private static final class ViewModelCBuilder implements SolneRixApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected here. The handle set on this builder is the one passed to ViewModels
      // whose constructors take a SavedStateHandle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ViewModelC build() {
      // Both inputs are checked, SavedStateHandle first, so a builder missing both reports the
      // SavedStateHandle failure.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for activity components. It links each new component to its retained parent and the
   * singleton.
   */
  private static final class ActivityCBuilder implements SolneRixApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.ActivityC build() {
      // Throws when activity(...) was never called. Otherwise it builds an ActivityCImpl with both
      // parent references.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for fragment components. It needs the Fragment and keeps the singleton, retained and
   * activity parents so the result can delegate to them.
   */
  private static final class FragmentCBuilder implements SolneRixApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SolneRixApp_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was skipped. The new FragmentCImpl gets all three parents.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Keeps references to its four parents and provides no bindings of its own. Anything a view
   * inside a fragment needs is reached through those parents.
   */
  private static final class ViewWithFragmentCImpl extends SolneRixApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. It adds no bindings of its own and forwards ViewModel lookups to its
   * activity.
   */
  private static final class FragmentCImpl extends SolneRixApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the owning activity, so a fragment's ViewModels are resolved against the same
     * 58-key set and created through the same kind of ViewModelCBuilder as the activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder that passes this fragment component along with its
     * ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Activity-attached view component. It holds three parent references and provides no bindings of
   * its own.
   */
  private static final class ViewCImpl extends SolneRixApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-level component. It supplies the ViewModel factory inputs and the builders for
   * fragments and views.
   */
  private static final class ActivityCImpl extends SolneRixApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The body is empty, so MainActivity gets no members assigned by this component.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    /**
     * Builds a new factory on each call from the key map and a new ViewModelCBuilder. Hilt's
     * default ViewModel factory uses the keys to decide whether a requested ViewModel class is
     * handled by this component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The keys are class-name strings rather than Class objects. LazyClassKeyMap matches a
      // looked-up class by its name, so each string must equal the class's getName() exactly, or
      // that ViewModel is not found. The builder is sized for 58 entries, one per ViewModel in
      // ViewModelCImpl, so a new ViewModel must be added both here and in getHiltViewModelMap.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(58).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_AdsViewModel, AdsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_AiChatViewModel, AiChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_AiHomeViewModel, AiHomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel, ArcheryOnlineViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_archery_ArcheryViewModel, ArcheryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel, ArenaCupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_arena_ArenaViewModel, ArenaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_AwViewModel, AwViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel, BattleLobbyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel, BattleMatchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel, ChatBadgeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel, ChatSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_ChatViewModel, ChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_dua_viewmodel_DuaViewModel, DuaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel, EditProfileHelperViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_viewmodel_FeedViewModel, FeedViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel, FriendsTourViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel, GroupsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_HadithViewModel, HadithViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel, HeartbeatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_home_viewmodel_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel, IndividualChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_iqarena_IqViewModel, IqViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel, KnowledgeCupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_learn_LearnViewModel, LearnViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_live_LiveHostViewModel, LiveHostViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel, LiveQuizHomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_live_LiveWatchViewModel, LiveWatchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_auth_viewmodel_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel, MillionaireViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel, NotificationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_PartnerViewModel, PartnerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_PlannerViewModel, PlannerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_ProDashboardViewModel, ProDashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel, QuizPracticeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel, QuranMemoryPlayViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel, QuranMemoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel, QuranQuestViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_QuranViewModel, QuranViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel, RecitationHomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel, RecitationPracticeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel, RecitationRoomViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_upload_ReelComposerViewModel, ReelComposerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel, ReelOwnerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel, RegisterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel, SalahChallengeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_salah_screen_SalahGuideViewModel, SalahGuideViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel, SalahPlayViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_salah_viewmodel_SalahViewModel, SalahViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_viewmodel_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_screen_SessionAccessorViewModel, SessionAccessorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_story_StoryEditorViewModel, StoryEditorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel, StoryViewerHelperViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_tasbih_TasbihViewModel, TasbihViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_TournamentViewModel, TournamentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel, UserProfileViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new ViewModelCBuilder on each call, tied to this activity's retained component and the
      // singleton.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Returns a builder that passes this activity component down, which is how FragmentCImpl can
      // delegate ViewModel lookups back to it.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private static final class LazyClassKeyProvider {
      /**
       * Each value is a fully qualified class name. Moving or renaming a ViewModel without editing
       * its string breaks the lookup without any compile error.
       */
      static String com_solnerix_app_presentation_ai_AiChatViewModel = "com.solnerix.app.presentation.ai.AiChatViewModel";

      static String com_solnerix_app_presentation_ai_AiHomeViewModel = "com.solnerix.app.presentation.ai.AiHomeViewModel";

      static String com_solnerix_app_presentation_ai_HadithViewModel = "com.solnerix.app.presentation.ai.HadithViewModel";

      static String com_solnerix_app_presentation_ai_PlannerViewModel = "com.solnerix.app.presentation.ai.PlannerViewModel";

      static String com_solnerix_app_presentation_ai_QuranViewModel = "com.solnerix.app.presentation.ai.QuranViewModel";

      static String com_solnerix_app_presentation_arena_ArenaViewModel = "com.solnerix.app.presentation.arena.ArenaViewModel";

      static String com_solnerix_app_presentation_auth_viewmodel_LoginViewModel = "com.solnerix.app.presentation.auth.viewmodel.LoginViewModel";

      static String com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel = "com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel = "com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_ChatViewModel = "com.solnerix.app.presentation.chat.viewmodel.ChatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel = "com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel = "com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel = "com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel = "com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel";

      static String com_solnerix_app_presentation_creator_AdsViewModel = "com.solnerix.app.presentation.creator.AdsViewModel";

      static String com_solnerix_app_presentation_creator_PartnerViewModel = "com.solnerix.app.presentation.creator.PartnerViewModel";

      static String com_solnerix_app_presentation_creator_ProDashboardViewModel = "com.solnerix.app.presentation.creator.ProDashboardViewModel";

      static String com_solnerix_app_presentation_dua_viewmodel_DuaViewModel = "com.solnerix.app.presentation.dua.viewmodel.DuaViewModel";

      static String com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel = "com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel";

      static String com_solnerix_app_presentation_feed_upload_ReelComposerViewModel = "com.solnerix.app.presentation.feed.upload.ReelComposerViewModel";

      static String com_solnerix_app_presentation_feed_viewmodel_FeedViewModel = "com.solnerix.app.presentation.feed.viewmodel.FeedViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_AwViewModel = "com.solnerix.app.presentation.games.arabicworld.AwViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel = "com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_TournamentViewModel = "com.solnerix.app.presentation.games.arabicworld.TournamentViewModel";

      static String com_solnerix_app_presentation_games_archery_ArcheryViewModel = "com.solnerix.app.presentation.games.archery.ArcheryViewModel";

      static String com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel = "com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel";

      static String com_solnerix_app_presentation_games_iqarena_IqViewModel = "com.solnerix.app.presentation.games.iqarena.IqViewModel";

      static String com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel = "com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel";

      static String com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel = "com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel";

      static String com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel = "com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel";

      static String com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel = "com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel";

      static String com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel = "com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel";

      static String com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel = "com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel";

      static String com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel = "com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel";

      static String com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel = "com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel";

      static String com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel = "com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel";

      static String com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel = "com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel = "com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel = "com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel = "com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel";

      static String com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel = "com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel";

      static String com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel = "com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel";

      static String com_solnerix_app_presentation_home_viewmodel_HomeViewModel = "com.solnerix.app.presentation.home.viewmodel.HomeViewModel";

      static String com_solnerix_app_presentation_learn_LearnViewModel = "com.solnerix.app.presentation.learn.LearnViewModel";

      static String com_solnerix_app_presentation_live_LiveHostViewModel = "com.solnerix.app.presentation.live.LiveHostViewModel";

      static String com_solnerix_app_presentation_live_LiveWatchViewModel = "com.solnerix.app.presentation.live.LiveWatchViewModel";

      static String com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel = "com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel";

      static String com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel = "com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel";

      static String com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel = "com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel";

      static String com_solnerix_app_presentation_salah_screen_SalahGuideViewModel = "com.solnerix.app.presentation.salah.screen.SalahGuideViewModel";

      static String com_solnerix_app_presentation_salah_viewmodel_SalahViewModel = "com.solnerix.app.presentation.salah.viewmodel.SalahViewModel";

      static String com_solnerix_app_presentation_search_screen_SessionAccessorViewModel = "com.solnerix.app.presentation.search.screen.SessionAccessorViewModel";

      static String com_solnerix_app_presentation_search_viewmodel_SearchViewModel = "com.solnerix.app.presentation.search.viewmodel.SearchViewModel";

      static String com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel = "com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel";

      static String com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel = "com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel";

      static String com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel = "com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel";

      static String com_solnerix_app_presentation_story_StoryEditorViewModel = "com.solnerix.app.presentation.story.StoryEditorViewModel";

      static String com_solnerix_app_presentation_tasbih_TasbihViewModel = "com.solnerix.app.presentation.tasbih.TasbihViewModel";

      /**
       * A type-only anchor that is never assigned. Removing it can let a shrinker rename
       * AiChatViewModel, after which the string key no longer matches.
       */
      @KeepFieldType
      AiChatViewModel com_solnerix_app_presentation_ai_AiChatViewModel2;

      @KeepFieldType
      AiHomeViewModel com_solnerix_app_presentation_ai_AiHomeViewModel2;

      @KeepFieldType
      HadithViewModel com_solnerix_app_presentation_ai_HadithViewModel2;

      @KeepFieldType
      PlannerViewModel com_solnerix_app_presentation_ai_PlannerViewModel2;

      @KeepFieldType
      QuranViewModel com_solnerix_app_presentation_ai_QuranViewModel2;

      @KeepFieldType
      ArenaViewModel com_solnerix_app_presentation_arena_ArenaViewModel2;

      @KeepFieldType
      LoginViewModel com_solnerix_app_presentation_auth_viewmodel_LoginViewModel2;

      @KeepFieldType
      RegisterViewModel com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel2;

      @KeepFieldType
      ChatBadgeViewModel com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel2;

      @KeepFieldType
      ChatViewModel com_solnerix_app_presentation_chat_viewmodel_ChatViewModel2;

      @KeepFieldType
      GroupsViewModel com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel2;

      @KeepFieldType
      HeartbeatViewModel com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel2;

      @KeepFieldType
      IndividualChatViewModel com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel2;

      @KeepFieldType
      StoryViewerHelperViewModel com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel2;

      @KeepFieldType
      AdsViewModel com_solnerix_app_presentation_creator_AdsViewModel2;

      @KeepFieldType
      PartnerViewModel com_solnerix_app_presentation_creator_PartnerViewModel2;

      @KeepFieldType
      ProDashboardViewModel com_solnerix_app_presentation_creator_ProDashboardViewModel2;

      @KeepFieldType
      DuaViewModel com_solnerix_app_presentation_dua_viewmodel_DuaViewModel2;

      @KeepFieldType
      ReelOwnerViewModel com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel2;

      @KeepFieldType
      ReelComposerViewModel com_solnerix_app_presentation_feed_upload_ReelComposerViewModel2;

      @KeepFieldType
      FeedViewModel com_solnerix_app_presentation_feed_viewmodel_FeedViewModel2;

      @KeepFieldType
      AwViewModel com_solnerix_app_presentation_games_arabicworld_AwViewModel2;

      @KeepFieldType
      MillionaireViewModel com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel2;

      @KeepFieldType
      TournamentViewModel com_solnerix_app_presentation_games_arabicworld_TournamentViewModel2;

      @KeepFieldType
      ArcheryViewModel com_solnerix_app_presentation_games_archery_ArcheryViewModel2;

      @KeepFieldType
      ArcheryOnlineViewModel com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel2;

      @KeepFieldType
      IqViewModel com_solnerix_app_presentation_games_iqarena_IqViewModel2;

      @KeepFieldType
      KnowledgeCupViewModel com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel2;

      @KeepFieldType
      ArenaCupViewModel com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel2;

      @KeepFieldType
      FriendsTourViewModel com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel2;

      @KeepFieldType
      LiveQuizHomeViewModel com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel2;

      @KeepFieldType
      QuizPracticeViewModel com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel2;

      @KeepFieldType
      QuranMemoryPlayViewModel com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel2;

      @KeepFieldType
      QuranMemoryViewModel com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel2;

      @KeepFieldType
      QuranQuestViewModel com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel2;

      @KeepFieldType
      BattleLobbyViewModel com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel2;

      @KeepFieldType
      BattleMatchViewModel com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel2;

      @KeepFieldType
      RecitationHomeViewModel com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel2;

      @KeepFieldType
      RecitationPracticeViewModel com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel2;

      @KeepFieldType
      RecitationRoomViewModel com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel2;

      @KeepFieldType
      SalahChallengeViewModel com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel2;

      @KeepFieldType
      SalahPlayViewModel com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel2;

      @KeepFieldType
      HomeViewModel com_solnerix_app_presentation_home_viewmodel_HomeViewModel2;

      @KeepFieldType
      LearnViewModel com_solnerix_app_presentation_learn_LearnViewModel2;

      @KeepFieldType
      LiveHostViewModel com_solnerix_app_presentation_live_LiveHostViewModel2;

      @KeepFieldType
      LiveWatchViewModel com_solnerix_app_presentation_live_LiveWatchViewModel2;

      @KeepFieldType
      NotificationsViewModel com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel2;

      @KeepFieldType
      EditProfileHelperViewModel com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel2;

      @KeepFieldType
      ProfileViewModel com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel2;

      @KeepFieldType
      SalahGuideViewModel com_solnerix_app_presentation_salah_screen_SalahGuideViewModel2;

      @KeepFieldType
      SalahViewModel com_solnerix_app_presentation_salah_viewmodel_SalahViewModel2;

      @KeepFieldType
      SessionAccessorViewModel com_solnerix_app_presentation_search_screen_SessionAccessorViewModel2;

      @KeepFieldType
      SearchViewModel com_solnerix_app_presentation_search_viewmodel_SearchViewModel2;

      @KeepFieldType
      UserProfileViewModel com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel2;

      @KeepFieldType
      ChatSettingsViewModel com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel2;

      @KeepFieldType
      SettingsViewModel com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel2;

      @KeepFieldType
      StoryEditorViewModel com_solnerix_app_presentation_story_StoryEditorViewModel2;

      @KeepFieldType
      TasbihViewModel com_solnerix_app_presentation_tasbih_TasbihViewModel2;
    }
  }

  /**
   * Component for creating ViewModels. It holds the SavedStateHandle given to its builder and one
   * unscoped provider per ViewModel, so every get() yields a new instance, and any reuse comes
   * from the caller's ViewModel store.
   */
  private static final class ViewModelCImpl extends SolneRixApp_HiltComponents.ViewModelC {
    /**
     * Passed only to the five ViewModels whose constructors take it: BattleLobbyViewModel,
     * LiveWatchViewModel, QuranMemoryPlayViewModel, RecitationPracticeViewModel and
     * SalahPlayViewModel.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * One provider field per ViewModel, 58 in all, each a plain SwitchingProvider with no
     * memoization.
     */
    private Provider<AdsViewModel> adsViewModelProvider;

    private Provider<AiChatViewModel> aiChatViewModelProvider;

    private Provider<AiHomeViewModel> aiHomeViewModelProvider;

    private Provider<ArcheryOnlineViewModel> archeryOnlineViewModelProvider;

    private Provider<ArcheryViewModel> archeryViewModelProvider;

    private Provider<ArenaCupViewModel> arenaCupViewModelProvider;

    private Provider<ArenaViewModel> arenaViewModelProvider;

    private Provider<AwViewModel> awViewModelProvider;

    private Provider<BattleLobbyViewModel> battleLobbyViewModelProvider;

    private Provider<BattleMatchViewModel> battleMatchViewModelProvider;

    private Provider<ChatBadgeViewModel> chatBadgeViewModelProvider;

    private Provider<ChatSettingsViewModel> chatSettingsViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<DuaViewModel> duaViewModelProvider;

    private Provider<EditProfileHelperViewModel> editProfileHelperViewModelProvider;

    private Provider<FeedViewModel> feedViewModelProvider;

    private Provider<FriendsTourViewModel> friendsTourViewModelProvider;

    private Provider<GroupsViewModel> groupsViewModelProvider;

    private Provider<HadithViewModel> hadithViewModelProvider;

    private Provider<HeartbeatViewModel> heartbeatViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<IndividualChatViewModel> individualChatViewModelProvider;

    private Provider<IqViewModel> iqViewModelProvider;

    private Provider<KnowledgeCupViewModel> knowledgeCupViewModelProvider;

    private Provider<LearnViewModel> learnViewModelProvider;

    private Provider<LiveHostViewModel> liveHostViewModelProvider;

    private Provider<LiveQuizHomeViewModel> liveQuizHomeViewModelProvider;

    private Provider<LiveWatchViewModel> liveWatchViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MillionaireViewModel> millionaireViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<PartnerViewModel> partnerViewModelProvider;

    private Provider<PlannerViewModel> plannerViewModelProvider;

    private Provider<ProDashboardViewModel> proDashboardViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<QuizPracticeViewModel> quizPracticeViewModelProvider;

    private Provider<QuranMemoryPlayViewModel> quranMemoryPlayViewModelProvider;

    private Provider<QuranMemoryViewModel> quranMemoryViewModelProvider;

    private Provider<QuranQuestViewModel> quranQuestViewModelProvider;

    private Provider<QuranViewModel> quranViewModelProvider;

    private Provider<RecitationHomeViewModel> recitationHomeViewModelProvider;

    private Provider<RecitationPracticeViewModel> recitationPracticeViewModelProvider;

    private Provider<RecitationRoomViewModel> recitationRoomViewModelProvider;

    private Provider<ReelComposerViewModel> reelComposerViewModelProvider;

    private Provider<ReelOwnerViewModel> reelOwnerViewModelProvider;

    private Provider<RegisterViewModel> registerViewModelProvider;

    private Provider<SalahChallengeViewModel> salahChallengeViewModelProvider;

    private Provider<SalahGuideViewModel> salahGuideViewModelProvider;

    private Provider<SalahPlayViewModel> salahPlayViewModelProvider;

    private Provider<SalahViewModel> salahViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SessionAccessorViewModel> sessionAccessorViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<StoryEditorViewModel> storyEditorViewModelProvider;

    private Provider<StoryViewerHelperViewModel> storyViewerHelperViewModelProvider;

    private Provider<TasbihViewModel> tasbihViewModelProvider;

    private Provider<TournamentViewModel> tournamentViewModelProvider;

    private Provider<UserProfileViewModel> userProfileViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // initialize runs after the handle is stored, but the providers read savedStateHandle only
      // inside get(), so the field order here is not what makes it available.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unlike the singleton component, these 58 providers are not wrapped in DoubleCheck. Ids 0 to
     * 57 follow the alphabetical order of the ViewModel simple names and must match the cases in
     * SwitchingProvider.get.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Example: id 0 maps to AdsViewModel. Two get() calls on this provider return two distinct
      // AdsViewModel objects that share one UserSession and one ReelStore.
      this.adsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.aiChatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.aiHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.archeryOnlineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.archeryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.arenaCupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.arenaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.awViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.battleLobbyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.battleMatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.chatBadgeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.chatSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.duaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.editProfileHelperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.feedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.friendsTourViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.groupsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.hadithViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.heartbeatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.individualChatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.iqViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.knowledgeCupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.learnViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.liveHostViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.liveQuizHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.liveWatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.millionaireViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.partnerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.plannerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.proDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.quizPracticeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.quranMemoryPlayViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.quranMemoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.quranQuestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.quranViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.recitationHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.recitationPracticeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.recitationRoomViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.reelComposerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.reelOwnerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.salahChallengeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.salahGuideViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.salahPlayViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.salahViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.sessionAccessorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.storyEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.storyViewerHelperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.tasbihViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.tournamentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.userProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw (Provider) casts are needed because Provider<AdsViewModel> is not a
      // javax.inject.Provider<ViewModel> under Java's invariant generics. They are unchecked, so a
      // key paired with the wrong provider would fail only when the produced ViewModel is cast at
      // its point of use. Each call builds a new map but reuses the same provider objects.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(58).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_AdsViewModel, ((Provider) adsViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_AiChatViewModel, ((Provider) aiChatViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_AiHomeViewModel, ((Provider) aiHomeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel, ((Provider) archeryOnlineViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_archery_ArcheryViewModel, ((Provider) archeryViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel, ((Provider) arenaCupViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_arena_ArenaViewModel, ((Provider) arenaViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_AwViewModel, ((Provider) awViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel, ((Provider) battleLobbyViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel, ((Provider) battleMatchViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel, ((Provider) chatBadgeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel, ((Provider) chatSettingsViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_ChatViewModel, ((Provider) chatViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_dua_viewmodel_DuaViewModel, ((Provider) duaViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel, ((Provider) editProfileHelperViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_viewmodel_FeedViewModel, ((Provider) feedViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel, ((Provider) friendsTourViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel, ((Provider) groupsViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_HadithViewModel, ((Provider) hadithViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel, ((Provider) heartbeatViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_home_viewmodel_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel, ((Provider) individualChatViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_iqarena_IqViewModel, ((Provider) iqViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel, ((Provider) knowledgeCupViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_learn_LearnViewModel, ((Provider) learnViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_live_LiveHostViewModel, ((Provider) liveHostViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel, ((Provider) liveQuizHomeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_live_LiveWatchViewModel, ((Provider) liveWatchViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_auth_viewmodel_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel, ((Provider) millionaireViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel, ((Provider) notificationsViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_PartnerViewModel, ((Provider) partnerViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_PlannerViewModel, ((Provider) plannerViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_creator_ProDashboardViewModel, ((Provider) proDashboardViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel, ((Provider) quizPracticeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel, ((Provider) quranMemoryPlayViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel, ((Provider) quranMemoryViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel, ((Provider) quranQuestViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_ai_QuranViewModel, ((Provider) quranViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel, ((Provider) recitationHomeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel, ((Provider) recitationPracticeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel, ((Provider) recitationRoomViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_upload_ReelComposerViewModel, ((Provider) reelComposerViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel, ((Provider) reelOwnerViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel, ((Provider) registerViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel, ((Provider) salahChallengeViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_salah_screen_SalahGuideViewModel, ((Provider) salahGuideViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel, ((Provider) salahPlayViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_salah_viewmodel_SalahViewModel, ((Provider) salahViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_viewmodel_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_screen_SessionAccessorViewModel, ((Provider) sessionAccessorViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_story_StoryEditorViewModel, ((Provider) storyEditorViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel, ((Provider) storyViewerHelperViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_tasbih_TasbihViewModel, ((Provider) tasbihViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_games_arabicworld_TournamentViewModel, ((Provider) tournamentViewModelProvider)).put(LazyClassKeyProvider.com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel, ((Provider) userProfileViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty, so no ViewModel here goes through an assisted factory, and every one comes from the
      // provider map above.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Builds a new ViewModel on every get(). Dependencies come from the singleton providers, so
     * ViewModels share stores while each keeps its own state.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Valid ids are 0 to 57. Anything else falls to the default branch and throws
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Example: id 7 creates AwViewModel from the single AwStore. Asking twice gives two
        // AwViewModel objects holding the same store, and MillionaireViewModel (id 29) receives
        // that store too.
        switch (id) {
          case 0: // com.solnerix.app.presentation.creator.AdsViewModel 
          // Needs only the session and ReelStore. Creating it can still build ReelStore's own
          // dependencies (VpsMediaUploader, NotificationStore) if they are not yet alive.
          return (T) new AdsViewModel(singletonCImpl.userSessionProvider.get(), singletonCImpl.reelStoreProvider.get());

          case 1: // com.solnerix.app.presentation.ai.AiChatViewModel 
          // Takes AiStore and AiClient, which wraps the same AiStore, so both arguments lead to
          // one AiStore instance. PlannerStore may pull in the full planner chain on first use.
          return (T) new AiChatViewModel(singletonCImpl.aiStoreProvider.get(), singletonCImpl.aiClientProvider.get(), singletonCImpl.plannerStoreProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.solnerix.app.presentation.ai.AiHomeViewModel 
          return (T) new AiHomeViewModel(singletonCImpl.aiStoreProvider.get(), singletonCImpl.aiClientProvider.get(), singletonCImpl.plannerStoreProvider.get(), singletonCImpl.userSessionProvider.get());

          case 3: // com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel 
          // ArcheryOnlineViewModel and ArcheryViewModel (case 4) receive the same
          // ArcheryOnlineRepository and ArcheryStore, so online and offline archery screens work
          // over shared objects.
          return (T) new ArcheryOnlineViewModel(singletonCImpl.archeryOnlineRepositoryProvider.get(), singletonCImpl.archeryStoreProvider.get());

          case 4: // com.solnerix.app.presentation.games.archery.ArcheryViewModel 
          return (T) new ArcheryViewModel(singletonCImpl.archeryStoreProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.archeryOnlineRepositoryProvider.get());

          case 5: // com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel 
          // Combines the shared LiveCupHolder with QuizTournamentRepository. The first
          // ArenaCupViewModel can therefore build the battle and archery repositories as well.
          return (T) new ArenaCupViewModel(singletonCImpl.liveCupHolderProvider.get(), singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.quizTournamentRepositoryProvider.get(), singletonCImpl.userSessionProvider.get());

          case 6: // com.solnerix.app.presentation.arena.ArenaViewModel 
          // Uses only LearnProgressStore, UserSession and the Context, so it is cheap to create
          // even on a cold graph.
          return (T) new ArenaViewModel(singletonCImpl.learnProgressStoreProvider.get(), singletonCImpl.userSessionProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.solnerix.app.presentation.games.arabicworld.AwViewModel 
          return (T) new AwViewModel(singletonCImpl.awStoreProvider.get());

          case 8: // com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel 
          // One of the five ViewModels that take this component's SavedStateHandle, next to the
          // shared BattleRepository.
          return (T) new BattleLobbyViewModel(singletonCImpl.battleRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 9: // com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel 
          // Takes BattleRepository and QuizTournamentRepository, which itself holds that same
          // BattleRepository, plus QuestStore.
          return (T) new BattleMatchViewModel(singletonCImpl.battleRepositoryProvider.get(), singletonCImpl.questStoreProvider.get(), singletonCImpl.quizTournamentRepositoryProvider.get());

          case 10: // com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel 
          // ChatBadgeViewModel reads from the same ConversationStore, NotificationStore and
          // GroupChatStore as the chat screens, since all three are singletons.
          return (T) new ChatBadgeViewModel(singletonCImpl.conversationStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.groupChatStoreProvider.get());

          case 11: // com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel 
          return (T) new ChatSettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.groupChatStoreProvider.get(), singletonCImpl.userSessionProvider.get());

          case 12: // com.solnerix.app.presentation.chat.viewmodel.ChatViewModel 
          // Five singleton dependencies. StoryStore's presence means a first ChatViewModel also
          // creates VpsMediaUploader if nothing else has yet.
          return (T) new ChatViewModel(singletonCImpl.conversationStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.storyStoreProvider.get(), singletonCImpl.groupChatStoreProvider.get());

          case 13: // com.solnerix.app.presentation.dua.viewmodel.DuaViewModel 
          // Besides the DuaStore the application already received, this takes QuranRepository,
          // which is otherwise created only when a Quran-related ViewModel asks for it.
          return (T) new DuaViewModel(singletonCImpl.duaStoreProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.userSessionProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.quranRepositoryProvider.get());

          case 14: // com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel 
          return (T) new EditProfileHelperViewModel(singletonCImpl.userSessionProvider.get());

          case 15: // com.solnerix.app.presentation.feed.viewmodel.FeedViewModel 
          // Nine singleton dependencies. Because ReelUploadManager is among them, the first
          // FeedViewModel may build the reel, story and account-settings chains in one go.
          return (T) new FeedViewModel(singletonCImpl.reelStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.storyStoreProvider.get(), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.interestProfileStoreProvider.get(), singletonCImpl.reelUploadManagerProvider.get(), singletonCImpl.reelDownloaderProvider.get(), singletonCImpl.activityLogStoreProvider.get());

          case 16: // com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel 
          return (T) new FriendsTourViewModel(singletonCImpl.quizTournamentRepositoryProvider.get(), singletonCImpl.battleRepositoryProvider.get());

          case 17: // com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel 
          // Shares GroupChatStore with the other chat ViewModels and VpsMediaUploader with the
          // media-uploading stores.
          return (T) new GroupsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.groupChatStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.vpsMediaUploaderProvider.get());

          case 18: // com.solnerix.app.presentation.ai.HadithViewModel 
          return (T) new HadithViewModel(singletonCImpl.hadithRepositoryProvider.get());

          case 19: // com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel 
          return (T) new HeartbeatViewModel(singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get());

          case 20: // com.solnerix.app.presentation.home.viewmodel.HomeViewModel 
          // Eight dependencies. DailyDeenStore and PrayerSetup both hold the same SalahStore, so
          // the home screen sees one SalahStore through two paths.
          return (T) new HomeViewModel(singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.storyStoreProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.dailyDeenStoreProvider.get(), singletonCImpl.interestProfileStoreProvider.get(), singletonCImpl.prayerSetupProvider.get());

          case 21: // com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel 
          // Eight arguments, including AccountSettingsRepository. The first
          // IndividualChatViewModel can build that chain if the application injection has not
          // already done so.
          return (T) new IndividualChatViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.groupChatStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 22: // com.solnerix.app.presentation.games.iqarena.IqViewModel 
          return (T) new IqViewModel(singletonCImpl.iqStoreProvider.get());

          case 23: // com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel 
          // Pairs IqStore with the shared KnowledgeCupHolder and UserSession, so cup state held
          // there survives when this ViewModel is discarded.
          return (T) new KnowledgeCupViewModel(singletonCImpl.iqStoreProvider.get(), singletonCImpl.knowledgeCupHolderProvider.get(), singletonCImpl.userSessionProvider.get());

          case 24: // com.solnerix.app.presentation.learn.LearnViewModel 
          // Only LearnProgressStore, the same instance the game stores record into.
          return (T) new LearnViewModel(singletonCImpl.learnProgressStoreProvider.get());

          case 25: // com.solnerix.app.presentation.live.LiveHostViewModel 
          // LiveHostViewModel takes the Context and session but, unlike LiveWatchViewModel, not
          // the SavedStateHandle.
          return (T) new LiveHostViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userSessionProvider.get());

          case 26: // com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel 
          return (T) new LiveQuizHomeViewModel(singletonCImpl.battleRepositoryProvider.get(), singletonCImpl.quizTournamentRepositoryProvider.get(), singletonCImpl.learnProgressStoreProvider.get());

          case 27: // com.solnerix.app.presentation.live.LiveWatchViewModel 
          // The SavedStateHandle sits between Context and UserSession in the argument list,
          // matching the constructor's parameter order.
          return (T) new LiveWatchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle, singletonCImpl.userSessionProvider.get());

          case 28: // com.solnerix.app.presentation.auth.viewmodel.LoginViewModel 
          // LoginViewModel and RegisterViewModel (case 45) both receive MessageNotifier and
          // AccountSettingsRepository alongside FirebaseUserRepository and UserSession.
          return (T) new LoginViewModel(singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.messageNotifierProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 29: // com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel 
          return (T) new MillionaireViewModel(singletonCImpl.awStoreProvider.get());

          case 30: // com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel 
          // Shares NotificationPrefs with MessageNotifier, SettingsViewModel and
          // UserProfileViewModel, so preference objects are the same instance across these
          // consumers.
          return (T) new NotificationsViewModel(singletonCImpl.notificationStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.notificationPrefsProvider.get());

          case 31: // com.solnerix.app.presentation.creator.PartnerViewModel 
          return (T) new PartnerViewModel(singletonCImpl.userSessionProvider.get());

          case 32: // com.solnerix.app.presentation.ai.PlannerViewModel 
          // The PlannerStore here is the same one the AI ViewModels receive.
          return (T) new PlannerViewModel(singletonCImpl.plannerStoreProvider.get());

          case 33: // com.solnerix.app.presentation.creator.ProDashboardViewModel 
          return (T) new ProDashboardViewModel(singletonCImpl.userSessionProvider.get());

          case 34: // com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel 
          // Six dependencies covering uploads, reels and stories. All of them are singletons
          // shared with the feed and chat screens.
          return (T) new ProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.storyStoreProvider.get());

          case 35: // com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel 
          return (T) new QuizPracticeViewModel(singletonCImpl.learnProgressStoreProvider.get());

          case 36: // com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel 
          // Shares QmSelection with QuranMemoryViewModel (case 37) and also takes this component's
          // SavedStateHandle.
          return (T) new QuranMemoryPlayViewModel(singletonCImpl.quranRepositoryProvider.get(), singletonCImpl.quranMemoryStoreProvider.get(), singletonCImpl.qmSelectionProvider.get(), viewModelCImpl.savedStateHandle);

          case 37: // com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel 
          // Same three singletons as case 36 but no SavedStateHandle.
          return (T) new QuranMemoryViewModel(singletonCImpl.quranRepositoryProvider.get(), singletonCImpl.quranMemoryStoreProvider.get(), singletonCImpl.qmSelectionProvider.get());

          case 38: // com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel 
          // Only QuestStore. BattleMatchViewModel holds the same QuestStore instance.
          return (T) new QuranQuestViewModel(singletonCImpl.questStoreProvider.get());

          case 39: // com.solnerix.app.presentation.ai.QuranViewModel 
          return (T) new QuranViewModel(singletonCImpl.quranRepositoryProvider.get());

          case 40: // com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel 
          return (T) new RecitationHomeViewModel(singletonCImpl.recitationRepositoryProvider.get());

          case 41: // com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel 
          // RecitationPracticeViewModel also takes the SavedStateHandle, which
          // RecitationRoomViewModel (case 42) does not.
          return (T) new RecitationPracticeViewModel(singletonCImpl.quranRepositoryProvider.get(), singletonCImpl.recitationRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 42: // com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel 
          return (T) new RecitationRoomViewModel(singletonCImpl.quranRepositoryProvider.get(), singletonCImpl.recitationRepositoryProvider.get());

          case 43: // com.solnerix.app.presentation.feed.upload.ReelComposerViewModel 
          // Six dependencies; ReelUploadManager is the one that can trigger the account-settings
          // chain.
          return (T) new ReelComposerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.reelUploadManagerProvider.get(), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.activityLogStoreProvider.get());

          case 44: // com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel 
          return (T) new ReelOwnerViewModel(singletonCImpl.reelStoreProvider.get(), singletonCImpl.userSessionProvider.get());

          case 45: // com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel 
          // Needs the Context and VpsMediaUploader on top of the login set of dependencies.
          return (T) new RegisterViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.messageNotifierProvider.get(), singletonCImpl.vpsMediaUploaderProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 46: // com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel 
          return (T) new SalahChallengeViewModel(singletonCImpl.salahChallengeStoreProvider.get());

          case 47: // com.solnerix.app.presentation.salah.screen.SalahGuideViewModel 
          // Takes the same SalahStore that the application receives and that DailyDeenStore and
          // PrayerSetup hold.
          return (T) new SalahGuideViewModel(singletonCImpl.salahStoreProvider.get());

          case 48: // com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel 
          // Shares SalahChallengeStore with SalahChallengeViewModel (case 46) and takes the
          // SavedStateHandle.
          return (T) new SalahPlayViewModel(singletonCImpl.salahChallengeStoreProvider.get(), viewModelCImpl.savedStateHandle);

          case 49: // com.solnerix.app.presentation.salah.viewmodel.SalahViewModel 
          return (T) new SalahViewModel(singletonCImpl.salahStoreProvider.get(), singletonCImpl.notificationStoreProvider.get(), singletonCImpl.userSessionProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 50: // com.solnerix.app.presentation.search.viewmodel.SearchViewModel 
          // SearchViewModel and FeedViewModel share InterestProfileStore, which other singletons
          // do not depend on.
          return (T) new SearchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.interestProfileStoreProvider.get());

          case 51: // com.solnerix.app.presentation.search.screen.SessionAccessorViewModel 
          // SessionAccessorViewModel takes the same four dependencies as LoginViewModel, with
          // UserSession and FirebaseUserRepository passed in the reverse order.
          return (T) new SessionAccessorViewModel(singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.messageNotifierProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get());

          case 52: // com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel 
          // Seven dependencies, the most singleton consumers after FeedViewModel, HomeViewModel
          // and IndividualChatViewModel.
          return (T) new SettingsViewModel(singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.accountSettingsRepositoryProvider.get(), singletonCImpl.activityLogStoreProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.messageNotifierProvider.get(), singletonCImpl.notificationPrefsProvider.get());

          case 53: // com.solnerix.app.presentation.story.StoryEditorViewModel 
          // Relies on StoryPublisher, which itself needs StoryStore, VpsMediaUploader, UserSession
          // and AccountSettingsRepository.
          return (T) new StoryEditorViewModel(singletonCImpl.storyPublisherProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get());

          case 54: // com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel 
          // Shares StoryStore and ConversationStore with ChatViewModel and the feed.
          return (T) new StoryViewerHelperViewModel(singletonCImpl.storyStoreProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.conversationStoreProvider.get());

          case 55: // com.solnerix.app.presentation.tasbih.TasbihViewModel 
          // TasbihStore arrives with DailyDeenStore and SalahStore already built behind it.
          return (T) new TasbihViewModel(singletonCImpl.tasbihStoreProvider.get());

          case 56: // com.solnerix.app.presentation.games.arabicworld.TournamentViewModel 
          // All TournamentViewModel instances share the one CupHolder from case 41.
          return (T) new TournamentViewModel(singletonCImpl.awStoreProvider.get(), singletonCImpl.cupHolderProvider.get(), singletonCImpl.userSessionProvider.get());

          case 57: // com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel 
          // Six singletons; NotificationPrefs here is the same object MessageNotifier uses.
          return (T) new UserProfileViewModel(singletonCImpl.firebaseUserRepositoryProvider.get(), singletonCImpl.userSessionProvider.get(), singletonCImpl.reelStoreProvider.get(), singletonCImpl.storyStoreProvider.get(), singletonCImpl.conversationStoreProvider.get(), singletonCImpl.notificationPrefsProvider.get());

          // Reached only for an id outside 0 to 57.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * A second copy of the key strings used by getHiltViewModelMap. It is separate from the one in
     * ActivityCImpl, so a rename must be applied in both classes.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Must equal the matching string in ActivityCImpl's key provider; a mismatch makes the key
       * map and the provider map disagree on which ViewModels exist.
       */
      static String com_solnerix_app_presentation_ai_AiChatViewModel = "com.solnerix.app.presentation.ai.AiChatViewModel";

      static String com_solnerix_app_presentation_ai_AiHomeViewModel = "com.solnerix.app.presentation.ai.AiHomeViewModel";

      static String com_solnerix_app_presentation_ai_HadithViewModel = "com.solnerix.app.presentation.ai.HadithViewModel";

      static String com_solnerix_app_presentation_ai_PlannerViewModel = "com.solnerix.app.presentation.ai.PlannerViewModel";

      static String com_solnerix_app_presentation_ai_QuranViewModel = "com.solnerix.app.presentation.ai.QuranViewModel";

      static String com_solnerix_app_presentation_arena_ArenaViewModel = "com.solnerix.app.presentation.arena.ArenaViewModel";

      static String com_solnerix_app_presentation_auth_viewmodel_LoginViewModel = "com.solnerix.app.presentation.auth.viewmodel.LoginViewModel";

      static String com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel = "com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel = "com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_ChatViewModel = "com.solnerix.app.presentation.chat.viewmodel.ChatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel = "com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel = "com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel = "com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel";

      static String com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel = "com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel";

      static String com_solnerix_app_presentation_creator_AdsViewModel = "com.solnerix.app.presentation.creator.AdsViewModel";

      static String com_solnerix_app_presentation_creator_PartnerViewModel = "com.solnerix.app.presentation.creator.PartnerViewModel";

      static String com_solnerix_app_presentation_creator_ProDashboardViewModel = "com.solnerix.app.presentation.creator.ProDashboardViewModel";

      static String com_solnerix_app_presentation_dua_viewmodel_DuaViewModel = "com.solnerix.app.presentation.dua.viewmodel.DuaViewModel";

      static String com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel = "com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel";

      static String com_solnerix_app_presentation_feed_upload_ReelComposerViewModel = "com.solnerix.app.presentation.feed.upload.ReelComposerViewModel";

      static String com_solnerix_app_presentation_feed_viewmodel_FeedViewModel = "com.solnerix.app.presentation.feed.viewmodel.FeedViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_AwViewModel = "com.solnerix.app.presentation.games.arabicworld.AwViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel = "com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel";

      static String com_solnerix_app_presentation_games_arabicworld_TournamentViewModel = "com.solnerix.app.presentation.games.arabicworld.TournamentViewModel";

      static String com_solnerix_app_presentation_games_archery_ArcheryViewModel = "com.solnerix.app.presentation.games.archery.ArcheryViewModel";

      static String com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel = "com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel";

      static String com_solnerix_app_presentation_games_iqarena_IqViewModel = "com.solnerix.app.presentation.games.iqarena.IqViewModel";

      static String com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel = "com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel";

      static String com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel = "com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel";

      static String com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel = "com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel";

      static String com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel = "com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel";

      static String com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel = "com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel";

      static String com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel = "com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel";

      static String com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel = "com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel";

      static String com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel = "com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel";

      static String com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel = "com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel";

      static String com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel = "com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel = "com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel = "com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel";

      static String com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel = "com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel";

      static String com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel = "com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel";

      static String com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel = "com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel";

      static String com_solnerix_app_presentation_home_viewmodel_HomeViewModel = "com.solnerix.app.presentation.home.viewmodel.HomeViewModel";

      static String com_solnerix_app_presentation_learn_LearnViewModel = "com.solnerix.app.presentation.learn.LearnViewModel";

      static String com_solnerix_app_presentation_live_LiveHostViewModel = "com.solnerix.app.presentation.live.LiveHostViewModel";

      static String com_solnerix_app_presentation_live_LiveWatchViewModel = "com.solnerix.app.presentation.live.LiveWatchViewModel";

      static String com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel = "com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel";

      static String com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel = "com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel";

      static String com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel = "com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel";

      static String com_solnerix_app_presentation_salah_screen_SalahGuideViewModel = "com.solnerix.app.presentation.salah.screen.SalahGuideViewModel";

      static String com_solnerix_app_presentation_salah_viewmodel_SalahViewModel = "com.solnerix.app.presentation.salah.viewmodel.SalahViewModel";

      static String com_solnerix_app_presentation_search_screen_SessionAccessorViewModel = "com.solnerix.app.presentation.search.screen.SessionAccessorViewModel";

      static String com_solnerix_app_presentation_search_viewmodel_SearchViewModel = "com.solnerix.app.presentation.search.viewmodel.SearchViewModel";

      static String com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel = "com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel";

      static String com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel = "com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel";

      static String com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel = "com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel";

      static String com_solnerix_app_presentation_story_StoryEditorViewModel = "com.solnerix.app.presentation.story.StoryEditorViewModel";

      static String com_solnerix_app_presentation_tasbih_TasbihViewModel = "com.solnerix.app.presentation.tasbih.TasbihViewModel";

      /**
       * Type anchor like its counterpart in ActivityCImpl. It is never assigned and is kept only
       * so the named class survives shrinking.
       */
      @KeepFieldType
      AiChatViewModel com_solnerix_app_presentation_ai_AiChatViewModel2;

      @KeepFieldType
      AiHomeViewModel com_solnerix_app_presentation_ai_AiHomeViewModel2;

      @KeepFieldType
      HadithViewModel com_solnerix_app_presentation_ai_HadithViewModel2;

      @KeepFieldType
      PlannerViewModel com_solnerix_app_presentation_ai_PlannerViewModel2;

      @KeepFieldType
      QuranViewModel com_solnerix_app_presentation_ai_QuranViewModel2;

      @KeepFieldType
      ArenaViewModel com_solnerix_app_presentation_arena_ArenaViewModel2;

      @KeepFieldType
      LoginViewModel com_solnerix_app_presentation_auth_viewmodel_LoginViewModel2;

      @KeepFieldType
      RegisterViewModel com_solnerix_app_presentation_auth_viewmodel_RegisterViewModel2;

      @KeepFieldType
      ChatBadgeViewModel com_solnerix_app_presentation_chat_viewmodel_ChatBadgeViewModel2;

      @KeepFieldType
      ChatViewModel com_solnerix_app_presentation_chat_viewmodel_ChatViewModel2;

      @KeepFieldType
      GroupsViewModel com_solnerix_app_presentation_chat_viewmodel_GroupsViewModel2;

      @KeepFieldType
      HeartbeatViewModel com_solnerix_app_presentation_chat_viewmodel_HeartbeatViewModel2;

      @KeepFieldType
      IndividualChatViewModel com_solnerix_app_presentation_chat_viewmodel_IndividualChatViewModel2;

      @KeepFieldType
      StoryViewerHelperViewModel com_solnerix_app_presentation_chat_viewmodel_StoryViewerHelperViewModel2;

      @KeepFieldType
      AdsViewModel com_solnerix_app_presentation_creator_AdsViewModel2;

      @KeepFieldType
      PartnerViewModel com_solnerix_app_presentation_creator_PartnerViewModel2;

      @KeepFieldType
      ProDashboardViewModel com_solnerix_app_presentation_creator_ProDashboardViewModel2;

      @KeepFieldType
      DuaViewModel com_solnerix_app_presentation_dua_viewmodel_DuaViewModel2;

      @KeepFieldType
      ReelOwnerViewModel com_solnerix_app_presentation_feed_screen_ReelOwnerViewModel2;

      @KeepFieldType
      ReelComposerViewModel com_solnerix_app_presentation_feed_upload_ReelComposerViewModel2;

      @KeepFieldType
      FeedViewModel com_solnerix_app_presentation_feed_viewmodel_FeedViewModel2;

      @KeepFieldType
      AwViewModel com_solnerix_app_presentation_games_arabicworld_AwViewModel2;

      @KeepFieldType
      MillionaireViewModel com_solnerix_app_presentation_games_arabicworld_MillionaireViewModel2;

      @KeepFieldType
      TournamentViewModel com_solnerix_app_presentation_games_arabicworld_TournamentViewModel2;

      @KeepFieldType
      ArcheryViewModel com_solnerix_app_presentation_games_archery_ArcheryViewModel2;

      @KeepFieldType
      ArcheryOnlineViewModel com_solnerix_app_presentation_games_archery_online_ArcheryOnlineViewModel2;

      @KeepFieldType
      IqViewModel com_solnerix_app_presentation_games_iqarena_IqViewModel2;

      @KeepFieldType
      KnowledgeCupViewModel com_solnerix_app_presentation_games_iqarena_KnowledgeCupViewModel2;

      @KeepFieldType
      ArenaCupViewModel com_solnerix_app_presentation_games_livequiz_ArenaCupViewModel2;

      @KeepFieldType
      FriendsTourViewModel com_solnerix_app_presentation_games_livequiz_FriendsTourViewModel2;

      @KeepFieldType
      LiveQuizHomeViewModel com_solnerix_app_presentation_games_livequiz_LiveQuizHomeViewModel2;

      @KeepFieldType
      QuizPracticeViewModel com_solnerix_app_presentation_games_livequiz_QuizPracticeViewModel2;

      @KeepFieldType
      QuranMemoryPlayViewModel com_solnerix_app_presentation_games_quranmemory_QuranMemoryPlayViewModel2;

      @KeepFieldType
      QuranMemoryViewModel com_solnerix_app_presentation_games_quranmemory_QuranMemoryViewModel2;

      @KeepFieldType
      QuranQuestViewModel com_solnerix_app_presentation_games_quranquest_QuranQuestViewModel2;

      @KeepFieldType
      BattleLobbyViewModel com_solnerix_app_presentation_games_quranquest_battle_BattleLobbyViewModel2;

      @KeepFieldType
      BattleMatchViewModel com_solnerix_app_presentation_games_quranquest_battle_BattleMatchViewModel2;

      @KeepFieldType
      RecitationHomeViewModel com_solnerix_app_presentation_games_recitation_RecitationHomeViewModel2;

      @KeepFieldType
      RecitationPracticeViewModel com_solnerix_app_presentation_games_recitation_RecitationPracticeViewModel2;

      @KeepFieldType
      RecitationRoomViewModel com_solnerix_app_presentation_games_recitation_RecitationRoomViewModel2;

      @KeepFieldType
      SalahChallengeViewModel com_solnerix_app_presentation_games_salahchallenge_SalahChallengeViewModel2;

      @KeepFieldType
      SalahPlayViewModel com_solnerix_app_presentation_games_salahchallenge_SalahPlayViewModel2;

      @KeepFieldType
      HomeViewModel com_solnerix_app_presentation_home_viewmodel_HomeViewModel2;

      @KeepFieldType
      LearnViewModel com_solnerix_app_presentation_learn_LearnViewModel2;

      @KeepFieldType
      LiveHostViewModel com_solnerix_app_presentation_live_LiveHostViewModel2;

      @KeepFieldType
      LiveWatchViewModel com_solnerix_app_presentation_live_LiveWatchViewModel2;

      @KeepFieldType
      NotificationsViewModel com_solnerix_app_presentation_notifications_viewmodel_NotificationsViewModel2;

      @KeepFieldType
      EditProfileHelperViewModel com_solnerix_app_presentation_profile_screen_EditProfileHelperViewModel2;

      @KeepFieldType
      ProfileViewModel com_solnerix_app_presentation_profile_viewmodel_ProfileViewModel2;

      @KeepFieldType
      SalahGuideViewModel com_solnerix_app_presentation_salah_screen_SalahGuideViewModel2;

      @KeepFieldType
      SalahViewModel com_solnerix_app_presentation_salah_viewmodel_SalahViewModel2;

      @KeepFieldType
      SessionAccessorViewModel com_solnerix_app_presentation_search_screen_SessionAccessorViewModel2;

      @KeepFieldType
      SearchViewModel com_solnerix_app_presentation_search_viewmodel_SearchViewModel2;

      @KeepFieldType
      UserProfileViewModel com_solnerix_app_presentation_search_viewmodel_UserProfileViewModel2;

      @KeepFieldType
      ChatSettingsViewModel com_solnerix_app_presentation_settings_viewmodel_ChatSettingsViewModel2;

      @KeepFieldType
      SettingsViewModel com_solnerix_app_presentation_settings_viewmodel_SettingsViewModel2;

      @KeepFieldType
      StoryEditorViewModel com_solnerix_app_presentation_story_StoryEditorViewModel2;

      @KeepFieldType
      TasbihViewModel com_solnerix_app_presentation_tasbih_TasbihViewModel2;
    }
  }

  /**
   * Sits between the singleton and activity components. Its only binding is the
   * ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends SolneRixApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder is handed to initialize. The component's only provider is created there, before
      // any caller can ask for the lifecycle.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so every caller of
      // getActivityRetainedLifecycle on this component receives the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new activity builder linked to this retained component, so activities
      // built from it share its lifecycle object.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the library factory; later calls return it
      // unchanged.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switch pattern as the other components, with a single valid id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to the library's lifecycle module factory rather than a constructor.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-service component. It provides no bindings of its own and exists to inject the messaging
   * service from the singleton.
   */
  private static final class ServiceCImpl extends SolneRixApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Fills the messaging service's members by delegating to injectSolneRixMessagingService2.
     */
    @Override
    public void injectSolneRixMessagingService(SolneRixMessagingService solneRixMessagingService) {
      injectSolneRixMessagingService2(solneRixMessagingService);
    }

    /**
     * Sets four members from the singleton providers, so the service shares UserSession,
     * FirebaseUserRepository, ConversationStore and NotificationPrefs with the application and the
     * ViewModels instead of building its own. FirebaseUserRepository, requested second, already
     * creates NotificationStore, which ConversationStore then reuses.
     */
    private SolneRixMessagingService injectSolneRixMessagingService2(
        SolneRixMessagingService instance) {
      SolneRixMessagingService_MembersInjector.injectUserSession(instance, singletonCImpl.userSessionProvider.get());
      SolneRixMessagingService_MembersInjector.injectUserRepository(instance, singletonCImpl.firebaseUserRepositoryProvider.get());
      SolneRixMessagingService_MembersInjector.injectConversationStore(instance, singletonCImpl.conversationStoreProvider.get());
      // NotificationPrefs is the same object MessageNotifier holds, so the service and the
      // notifier work over one set of preferences.
      SolneRixMessagingService_MembersInjector.injectNotificationPrefs(instance, singletonCImpl.notificationPrefsProvider.get());
      return instance;
    }
  }
}
