/*
 * Defines the dependency-injection component tree for the app: one singleton root with child
 * components for activity-retained state, activities, view models, fragments, views, views inside
 * fragments, and services. Parenthood is wired by the small builder modules at the bottom: a
 * component that installs a builder module becomes the parent of that module's subcomponent and
 * can create it through the bound builder. The activity-retained component lists every ViewModel's
 * KeyModule, and the view-model component lists the matching BindsModules, so the two lists must
 * name the same ViewModels. The entry-point interfaces each component implements are how Hilt's
 * managers and app code read objects or child builders from it.
 */
package com.solnerix.app;

import com.solnerix.app.data.session.SolneRixMessagingService_GeneratedInjector;
import com.solnerix.app.presentation.ai.AiChatViewModel_HiltModules;
import com.solnerix.app.presentation.ai.AiHomeViewModel_HiltModules;
import com.solnerix.app.presentation.ai.HadithViewModel_HiltModules;
import com.solnerix.app.presentation.ai.PlannerViewModel_HiltModules;
import com.solnerix.app.presentation.ai.QuranViewModel_HiltModules;
import com.solnerix.app.presentation.arena.ArenaViewModel_HiltModules;
import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel_HiltModules;
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.HeartbeatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel_HiltModules;
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel_HiltModules;
import com.solnerix.app.presentation.creator.AdsViewModel_HiltModules;
import com.solnerix.app.presentation.creator.PartnerViewModel_HiltModules;
import com.solnerix.app.presentation.creator.ProDashboardViewModel_HiltModules;
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel_HiltModules;
import com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel_HiltModules;
import com.solnerix.app.presentation.feed.upload.ReelComposerViewModel_HiltModules;
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.AwViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.MillionaireViewModel_HiltModules;
import com.solnerix.app.presentation.games.arabicworld.TournamentViewModel_HiltModules;
import com.solnerix.app.presentation.games.archery.ArcheryViewModel_HiltModules;
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel_HiltModules;
import com.solnerix.app.presentation.games.iqarena.IqViewModel_HiltModules;
import com.solnerix.app.presentation.games.iqarena.KnowledgeCupViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.FriendsTourViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.LiveQuizHomeViewModel_HiltModules;
import com.solnerix.app.presentation.games.livequiz.QuizPracticeViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryPlayViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranmemory.QuranMemoryViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel_HiltModules;
import com.solnerix.app.presentation.games.quranquest.battle.BattleMatchViewModel_HiltModules;
import com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel_HiltModules;
import com.solnerix.app.presentation.games.recitation.RecitationPracticeViewModel_HiltModules;
import com.solnerix.app.presentation.games.recitation.RecitationRoomViewModel_HiltModules;
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel_HiltModules;
import com.solnerix.app.presentation.games.salahchallenge.SalahPlayViewModel_HiltModules;
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel_HiltModules;
import com.solnerix.app.presentation.learn.LearnViewModel_HiltModules;
import com.solnerix.app.presentation.live.LiveHostViewModel_HiltModules;
import com.solnerix.app.presentation.live.LiveWatchViewModel_HiltModules;
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel_HiltModules;
import com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel_HiltModules;
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel_HiltModules;
import com.solnerix.app.presentation.salah.screen.SalahGuideViewModel_HiltModules;
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel_HiltModules;
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel_HiltModules;
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel_HiltModules;
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel_HiltModules;
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel_HiltModules;
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel_HiltModules;
import com.solnerix.app.presentation.story.StoryEditorViewModel_HiltModules;
import com.solnerix.app.presentation.tasbih.TasbihViewModel_HiltModules;
import com.solnerix.app.util.NotificationActionEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only a holder: every component and builder module is a static nested type, so each is referred
 * to as SolneRixApp_HiltComponents.X and none needs an outer instance.
 */
public final class SolneRixApp_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private SolneRixApp_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements SolneRixApp_GeneratedInjector,
      NotificationActionEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AdsViewModel_HiltModules.KeyModule.class,
          AiChatViewModel_HiltModules.KeyModule.class,
          AiHomeViewModel_HiltModules.KeyModule.class,
          ArcheryOnlineViewModel_HiltModules.KeyModule.class,
          ArcheryViewModel_HiltModules.KeyModule.class,
          ArenaCupViewModel_HiltModules.KeyModule.class,
          ArenaViewModel_HiltModules.KeyModule.class,
          AwViewModel_HiltModules.KeyModule.class,
          BattleLobbyViewModel_HiltModules.KeyModule.class,
          BattleMatchViewModel_HiltModules.KeyModule.class,
          ChatBadgeViewModel_HiltModules.KeyModule.class,
          ChatSettingsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          DuaViewModel_HiltModules.KeyModule.class,
          EditProfileHelperViewModel_HiltModules.KeyModule.class,
          FeedViewModel_HiltModules.KeyModule.class,
          FriendsTourViewModel_HiltModules.KeyModule.class,
          GroupsViewModel_HiltModules.KeyModule.class,
          HadithViewModel_HiltModules.KeyModule.class,
          HeartbeatViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          IndividualChatViewModel_HiltModules.KeyModule.class,
          IqViewModel_HiltModules.KeyModule.class,
          KnowledgeCupViewModel_HiltModules.KeyModule.class,
          LearnViewModel_HiltModules.KeyModule.class,
          LiveHostViewModel_HiltModules.KeyModule.class,
          LiveQuizHomeViewModel_HiltModules.KeyModule.class,
          LiveWatchViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MillionaireViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PartnerViewModel_HiltModules.KeyModule.class,
          PlannerViewModel_HiltModules.KeyModule.class,
          ProDashboardViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          QuizPracticeViewModel_HiltModules.KeyModule.class,
          QuranMemoryPlayViewModel_HiltModules.KeyModule.class,
          QuranMemoryViewModel_HiltModules.KeyModule.class,
          QuranQuestViewModel_HiltModules.KeyModule.class,
          QuranViewModel_HiltModules.KeyModule.class,
          RecitationHomeViewModel_HiltModules.KeyModule.class,
          RecitationPracticeViewModel_HiltModules.KeyModule.class,
          RecitationRoomViewModel_HiltModules.KeyModule.class,
          ReelComposerViewModel_HiltModules.KeyModule.class,
          ReelOwnerViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          SalahChallengeViewModel_HiltModules.KeyModule.class,
          SalahGuideViewModel_HiltModules.KeyModule.class,
          SalahPlayViewModel_HiltModules.KeyModule.class,
          SalahViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SessionAccessorViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StoryEditorViewModel_HiltModules.KeyModule.class,
          StoryViewerHelperViewModel_HiltModules.KeyModule.class,
          TasbihViewModel_HiltModules.KeyModule.class,
          TournamentViewModel_HiltModules.KeyModule.class,
          UserProfileViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedCBuilderModule binds this to ActivityRetainedComponentBuilder, and Hilt's
    // retained-component manager asks SingletonC for that generic type, so it receives this
    // builder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One per activity and a child of ActivityRetainedC, so it sees retained and singleton bindings
   * as well as its own. Because it implements MainActivity_GeneratedInjector, injectMainActivity
   * is carried out by this component, and MainActivity's fields are filled from this graph and its
   * ancestors. It installs the builder modules for FragmentC and ViewC, making them its children,
   * plus the activity and default-view-model-factory modules that Hilt's activity support reads
   * through ActivityEntryPoint and the creator entry point.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt's activity manager reaches this builder through the ActivityComponentBuilderEntryPoint
    // that ActivityRetainedC implements, together with the binding in ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Hilt builds a fresh one of these for each ViewModel it creates, with ActivityRetainedC as
   * parent. Every module listed is a ViewModel's BindsModule except
   * HiltWrapper_HiltViewModelFactory_ViewModelModule, which sits between Heartbeat and Home only
   * because the list is sorted by name. HiltViewModelFactory reads the bound ViewModels through
   * ViewModelFactoriesEntryPoint, so a ViewModel left out of this list cannot be supplied by that
   * factory from this component.
   */
  @Subcomponent(
      modules = {
          AdsViewModel_HiltModules.BindsModule.class,
          AiChatViewModel_HiltModules.BindsModule.class,
          AiHomeViewModel_HiltModules.BindsModule.class,
          ArcheryOnlineViewModel_HiltModules.BindsModule.class,
          ArcheryViewModel_HiltModules.BindsModule.class,
          ArenaCupViewModel_HiltModules.BindsModule.class,
          ArenaViewModel_HiltModules.BindsModule.class,
          AwViewModel_HiltModules.BindsModule.class,
          BattleLobbyViewModel_HiltModules.BindsModule.class,
          BattleMatchViewModel_HiltModules.BindsModule.class,
          ChatBadgeViewModel_HiltModules.BindsModule.class,
          ChatSettingsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          DuaViewModel_HiltModules.BindsModule.class,
          EditProfileHelperViewModel_HiltModules.BindsModule.class,
          FeedViewModel_HiltModules.BindsModule.class,
          FriendsTourViewModel_HiltModules.BindsModule.class,
          GroupsViewModel_HiltModules.BindsModule.class,
          HadithViewModel_HiltModules.BindsModule.class,
          HeartbeatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          IndividualChatViewModel_HiltModules.BindsModule.class,
          IqViewModel_HiltModules.BindsModule.class,
          KnowledgeCupViewModel_HiltModules.BindsModule.class,
          LearnViewModel_HiltModules.BindsModule.class,
          LiveHostViewModel_HiltModules.BindsModule.class,
          LiveQuizHomeViewModel_HiltModules.BindsModule.class,
          LiveWatchViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MillionaireViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PartnerViewModel_HiltModules.BindsModule.class,
          PlannerViewModel_HiltModules.BindsModule.class,
          ProDashboardViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          QuizPracticeViewModel_HiltModules.BindsModule.class,
          QuranMemoryPlayViewModel_HiltModules.BindsModule.class,
          QuranMemoryViewModel_HiltModules.BindsModule.class,
          QuranQuestViewModel_HiltModules.BindsModule.class,
          QuranViewModel_HiltModules.BindsModule.class,
          RecitationHomeViewModel_HiltModules.BindsModule.class,
          RecitationPracticeViewModel_HiltModules.BindsModule.class,
          RecitationRoomViewModel_HiltModules.BindsModule.class,
          ReelComposerViewModel_HiltModules.BindsModule.class,
          ReelOwnerViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          SalahChallengeViewModel_HiltModules.BindsModule.class,
          SalahGuideViewModel_HiltModules.BindsModule.class,
          SalahPlayViewModel_HiltModules.BindsModule.class,
          SalahViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SessionAccessorViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          StoryEditorViewModel_HiltModules.BindsModule.class,
          StoryViewerHelperViewModel_HiltModules.BindsModule.class,
          TasbihViewModel_HiltModules.BindsModule.class,
          TournamentViewModel_HiltModules.BindsModule.class,
          UserProfileViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound in ViewModelCBuilderModule, so code asking ActivityRetainedC's graph for
    // ViewModelComponentBuilder gets this builder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityC; each fragment's component therefore sees activity, retained and singleton
   * bindings. It is the only parent of ViewWithFragmentC, through ViewWithFragmentCBuilderModule,
   * and hands that builder to Hilt's view manager via ViewWithFragmentComponentBuilderEntryPoint.
   * DefaultViewModelFactories.FragmentEntryPoint is how fragment-scoped ViewModel factories are
   * looked up.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Reached from the activity graph through the FragmentComponentBuilderEntryPoint that
     * ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views created inside a fragment; a child of FragmentC that installs no modules
   * of its own, so it only offers what its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Created through ViewWithFragmentCBuilderModule, which only FragmentC installs.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity: its parent is ActivityC, not FragmentC,
   * so unlike ViewWithFragmentC it cannot see fragment bindings. It adds no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Handed out through the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Per-service component. SolneRixMessagingService is the only service injected through it.
   */
  @Subcomponent
  public abstract static class ServiceC implements SolneRixMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder and exposed through the ServiceComponentBuilderEntryPoint
     * on SingletonC, so service components hang directly off the root and never see activity or
     * retained bindings.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * No body is needed: Dagger treats the method as an alias from the generic builder type to
     * ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so activity components hang off the retained scope and share
   * its bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, which makes view-model components siblings of activity
   * components, so a ViewModel cannot be given activity-level bindings, only retained and
   * singleton ones.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, so each fragment component's parent is its activity's component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC alongside FragmentCBuilderModule, which is why plain views and
   * fragments are siblings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed only by FragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Moving any builder module to another component's list changes which parent that child gets
     * and therefore which bindings it can see.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by SingletonC, the only component that lists it.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder, the same pattern as the other builder
     * modules.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
