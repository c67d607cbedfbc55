/*
 * Builds a two-level navigation setup. The outer NavHost holds login, full-screen and feature
 * routes. Its "main" route hosts a scaffold with its own NavHost for the bottom-nav tabs and a
 * floating bar. Each level publishes its controller to a global holder (AppNavigator,
 * InnerNavigator) so code outside composition can drive it, reports its current route to
 * UsageTracker and checks that route against RemoteConfig. The outer composable also runs
 * app-start effects: notification permission, a one-time background-use prompt, session
 * verification with live sync and push setup, forced sign-out on suspension or password reset,
 * dialogs fed by Moderation and CrashLog state, and handling of pending deep-link routes once a
 * user is logged in.
 */
package com.solnerix.app

import android.content.Context
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.solnerix.app.data.session.LoginPrefill
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.RemoteConfig
import com.solnerix.app.data.session.UsageTracker
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.BottomNavBar
import com.solnerix.app.navigation.NavBarSize
import com.solnerix.app.presentation.appeal.AppealDialog
import com.solnerix.app.presentation.chat.screen.ChatScreen
import com.solnerix.app.presentation.feed.screen.FeedScreen
import com.solnerix.app.presentation.home.screen.HomeScreen
import com.solnerix.app.presentation.notifications.screen.NotificationsScreen
import com.solnerix.app.presentation.profile.screen.ProfileScreen
import com.solnerix.app.presentation.search.screen.MyFollowListWrapper
import com.solnerix.app.presentation.search.screen.SearchScreen
import com.solnerix.app.presentation.dua.screen.AdhkarPlayerScreen
import com.solnerix.app.presentation.dua.screen.DuaCategoriesScreen
import com.solnerix.app.presentation.dua.screen.DuaDetailScreen
import com.solnerix.app.presentation.dua.screen.DuaHubScreen
import com.solnerix.app.presentation.dua.screen.DuaListScreen
import com.solnerix.app.presentation.dua.screen.DuaProfileScreen
import com.solnerix.app.presentation.dua.screen.DuaRoutes
import com.solnerix.app.presentation.dua.screen.DuaSettingsScreen
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.CrashLog
import com.solnerix.app.util.InnerNavigator
import com.solnerix.app.util.PushCheck
import com.google.firebase.auth.FirebaseAuth

/**
 * Root composable. Its side effects are LaunchedEffects keyed so they rerun only when a key
 * changes. Most dialogs stay up while their backing state is non-null, so clearing that state is
 * how each one closes.
 */
@Composable
fun SolneRixNavHost() {
    // rememberNavController keeps the controller across recompositions. Keying the effect below on
    // it means AppNavigator is assigned once per controller instance, not on every recomposition.
    val navController = rememberNavController()
    // Lets code outside composition navigate the outer stack.
    LaunchedEffect(navController) { AppNavigator.controller = navController }

    // The Hilt view model serves as the holder for the session, repository, account settings and
    // message notifier objects that every login and logout step below goes through.
    val accessor: SessionAccessorViewModel = hiltViewModel()

    // Remote "app off" switch: while a route is switched off, send the user back
    // and explain why.
    val outerRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // A non-null result marks the current route as remotely switched off, and that value is handed
    // to offText for the message. A null route, with no back-stack entry yet, is passed in as it
    // is.
    val outerOff = RemoteConfig.blockedRoute(outerRoute)
    // Keyed on the route, so the tracker hears once per route change rather than on every
    // recomposition.
    LaunchedEffect(outerRoute) { UsageTracker.setOuter(outerRoute) }
    // Keyed on both the route and its block state, so a route that becomes blocked while open is
    // caught too. Popping changes outerRoute and reruns this effect for the route underneath; if
    // that one is also blocked, it pops again.
    LaunchedEffect(outerRoute, outerOff) {
        if (outerOff != null) {
            navController.popBackStack()
            // noticeAppeal is cleared before notice is set, so the general notice dialog below
            // shows this message without an Appeal button.
            Moderation.noticeAppeal = null
            Moderation.notice.value = "Temporarily unavailable" to RemoteConfig.offText(outerOff)
        }
    }

    // Push notifications: request POST_NOTIFICATIONS on Android 13+ once the
    // app opens.
    val permLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
    ) { }
    // Runs once while this host stays composed. API 33 is Android 13, the first level with this
    // runtime permission, so older devices skip the request. The result callback is empty, so a
    // denial is not acted on here.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // A few seconds after launch, once: if background use is restricted, ask
    // the user to allow it (see PushCheck).
    val bgContext = LocalContext.current
    // This flag survives recomposition but not process death. The SharedPreferences flag below is
    // what keeps the prompt from coming back on later launches.
    val askBackground = androidx.compose.runtime.remember { mutableStateOf(false) }
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, leaving composition during the wait cancels it, and
        // the prompt is not shown on that run.
        kotlinx.coroutines.delay(5000)
        val prefs = bgContext.getSharedPreferences("solnerix_hints", android.content.Context.MODE_PRIVATE)
        // All three conditions must hold: someone is signed in, the prompt was never shown, and
        // background use is currently restricted. The flag is written before the dialog appears,
        // so dismissing with Not now or tapping outside still counts as asked.
        if (accessor.userSession.currentUser.value != null &&
            !prefs.getBoolean("background_asked", false) &&
            !PushCheck.backgroundAllowed(bgContext)
        ) {
            prefs.edit().putBoolean("background_asked", true).apply()
            askBackground.value = true
        }
    }
    // Every button and an outside tap clear the state. Only Enable goes on to call
    // PushCheck.askBackground.
    if (askBackground.value) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { askBackground.value = false },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = {
                    askBackground.value = false
                    PushCheck.askBackground(bgContext)
                }) { Text("Enable") }
            },
            dismissButton = {
                androidx.compose.material3.TextButton(onClick = { askBackground.value = false }) {
                    Text("Not now")
                }
            },
            title = { Text("Get alerts when the app is closed") },
            text = {
                Text(
                    "Please allow SolneRix to use background data so the lock screen and new-message alerts work while the app is fully closed. " +
                        "You control which message chats notify (mute / off per chat), and you can turn all of this off in Settings → Chat & messages → Background messages. " +
                        "You can also allow it later under App info → Mobile data & Wi-Fi.",
                )
            },
        )
    }

    // This is read fresh on each recomposition, and the deep-link effect below uses the live value
    // as a key.
    val loggedIn = accessor.userSession.currentUser.value != null
    // Frozen at first composition so startDestination cannot flip while the NavHost exists. Later
    // logins and logouts move between routes with navigate instead.
    val isLoggedIn = androidx.compose.runtime.remember { loggedIn }
    // A stored user at launch gives "main"; no user gives "login".
    val startDestination = if (isLoggedIn) "main" else "login"

    // On app start, verify this device's session against the live account;
    // if it is no longer valid, sign out.
    LaunchedEffect(isLoggedIn) {
        // There is nothing to verify when the app started logged out. A later login does not rerun
        // this effect, because its key is the frozen value.
        if (!isLoggedIn) return@LaunchedEffect
        // Restore the Firebase session; stop if the user must log in again.
        if (accessor.accountSettings.ensureSignedIn() ==
            com.solnerix.app.data.firebase.AuthRestore.NEEDS_LOGIN
        ) return@LaunchedEffect
        // Begin live sync so server-side changes update in place.
        accessor.userSession.startLiveSync(accessor.userRepository)
        // Announce foreground, start message alerts and register the push token.
        accessor.userSession.appWentForeground(accessor.userRepository)
        // Message alerts take the username and the push token takes the uid. Each step is skipped
        // on its own if the user or that field is null.
        accessor.userSession.currentUser.value?.username?.let { accessor.messageNotifier.start(it) }
        accessor.userSession.currentUser.value?.uid?.let { accessor.userRepository.registerFcmToken(it) }
        // This check runs after the startup steps above. On an invalid device, the alerts just
        // started are therefore stopped again below.
        val stillValid = accessor.accountSettings.touchThisDevice()
        if (!stillValid) {
            // Stop message alerts before clearing session state.
            accessor.messageNotifier.stop()
            // The runCatching wrapper means a Firebase sign-out failure cannot stop the local
            // logout and the redirect that follow.
            runCatching { FirebaseAuth.getInstance().signOut() }
            accessor.userSession.logout()
            // popUpTo(0) clears the whole back stack, so Back from login cannot return to a
            // signed-in screen.
            navController.navigate("login") { popUpTo(0) }
        }
    }

    // Account suspended: sign out and show the reason on the login screen.
    val suspended = Moderation.suspended.value
    // Local state carries the message to the dialog after Moderation.suspended is reset. The
    // username is captured separately for the Appeal action.
    val suspendedNotice = remember { mutableStateOf<String?>(null) }
    val suspendedUsername = remember { mutableStateOf("") }
    LaunchedEffect(suspended) {
        if (suspended != null) {
            // Reset at once so one suspension is handled once. The effect is keyed on the captured
            // value, so this reset reruns it with null, which does nothing.
            Moderation.suspended.value = null
            // With nobody signed in, the suspension is consumed silently and no dialog appears.
            if (accessor.userSession.currentUser.value != null) {
                // Read before logout runs, so the Appeal action still has the name; it falls back
                // to an empty string when there is no username.
                suspendedUsername.value = accessor.userSession.currentUser.value?.username ?: ""
                accessor.messageNotifier.stop()
                runCatching { FirebaseAuth.getInstance().signOut() }
                accessor.userSession.logout()
                navController.navigate("login") { popUpTo(0) }
                // Set only after the redirect to login, so the dialog appears over the login
                // screen.
                suspendedNotice.value = suspended
            }
        }
    }

    // Password reset elsewhere: sign out and explain why.
    val passwordReset = Moderation.passwordReset.value
    val passwordResetNotice = remember { mutableStateOf<String?>(null) }
    // Mirrors the suspension effect. The state is cleared first so the event is handled once, and
    // it does nothing when no user is signed in.
    LaunchedEffect(passwordReset) {
        if (passwordReset != null) {
            Moderation.passwordReset.value = null
            if (accessor.userSession.currentUser.value != null) {
                // Keep the login identifier prefilled across the logout.
                val identifier = LoginPrefill.identifier
                accessor.messageNotifier.stop()
                runCatching { FirebaseAuth.getInstance().signOut() }
                accessor.userSession.logout()
                // Written back after logout, so the identifier from before logout is the one on
                // the login form, whatever logout did to it.
                LoginPrefill.identifier = identifier
                navController.navigate("login") { popUpTo(0) }
                passwordResetNotice.value = passwordReset
            }
        }
    }
    // This dialog does not check the other notices, so it can appear together with them.
    passwordResetNotice.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { passwordResetNotice.value = null },
            confirmButton = {
                TextButton(onClick = { passwordResetNotice.value = null }) { Text("OK") }
            },
            title = { Text("Password reset") },
            text = { Text(msg) },
        )
    }

    // General notices; the suspension notice takes precedence.
    Moderation.notice.value?.let { (title, msg) ->
        if (suspendedNotice.value == null) {
            AlertDialog(
                onDismissRequest = { Moderation.notice.value = null },
                confirmButton = {
                    TextButton(onClick = { Moderation.notice.value = null }) { Text("OK") }
                },
                dismissButton = if (Moderation.noticeAppeal != null) {
                    {
                        // SolneRixNavHost13ResetModeration(accessor) returns the click action,
                        // which is invoked here. The button itself exists only when
                        // Moderation.noticeAppeal was non-null at composition.
                        TextButton(onClick = {
                            SolneRixNavHost13ResetModeration(accessor)()
                        }) { Text("Appeal") }
                    }
                } else null,
                title = { Text(title) },
                text = { Text(msg) },
            )
        }
    }

    // Dismiss and OK only clear the local notice. Appeal uses the handler built from both the
    // notice state and the captured username.
    suspendedNotice.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { suspendedNotice.value = null },
            confirmButton = {
                TextButton(onClick = { suspendedNotice.value = null }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = SolneRixNavHost14Ban(suspendedNotice, suspendedUsername)) { Text("Appeal") }
            },
            title = { Text("Account suspended") },
            text = { Text(msg) },
        )
    }

    // Crash report left over from the previous run.
    val crashContext = LocalContext.current
    // The pending report is read from CrashLog once, on first composition. Later recompositions
    // keep this state until close clears it.
    val crashReport = remember { mutableStateOf(CrashLog.pending(crashContext)) }
    crashReport.value?.let { report ->
        val close = {
            CrashLog.clear(crashContext)
            crashReport.value = null
        }
        // Dismiss, Close and Copy report all end in close, which clears both the stored report and
        // this state. Copying puts the full report on the clipboard.
        AlertDialog(
            onDismissRequest = close,
            confirmButton = {
                TextButton(onClick = {
                    val clipboard = crashContext.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    clipboard.setPrimaryClip(android.content.ClipData.newPlainText("SolneRix crash report", report))
                    close()
                }) { Text("Copy report") }
            },
            dismissButton = {
                TextButton(onClick = close) { Text("Close") }
            },
            title = { Text("Something went wrong") },
            text = {
                Column(modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
                    Text("Sorry about that. Tap Copy report and send it to the SolneRix team so we can fix it.")
                    // take(1500) caps the shown text, so a 4000-character report shows its first
                    // 1500 characters. The column around it limits the height to 360 dp and
                    // scrolls.
                    Text(report.take(1500), modifier = Modifier.padding(top = 10.dp), fontSize = 11.sp)
                }
            },
        )
    }

    // AppealDialog gets a lambda that nulls appealDraft, so it closes by clearing the shared
    // state.
    Moderation.appealDraft.value?.let { draft ->
        AppealDialog(draft, { Moderation.appealDraft.value = null })
    }

    // Handle a pending deep-link route (e.g. a notification tap):
    //  • tab:*         → jump the inner bottom-nav
    //  • action:share  → open the share sheet
    //  • anything else → navigate on the outer nav stack
    val pending = AppNavigator.pendingRoute.value
    // Also keyed on loggedIn. A route that arrives while logged out stays pending and is handled
    // once a user is set.
    LaunchedEffect(pending, loggedIn) {
        if (pending == null || !loggedIn) return@LaunchedEffect
        // Cleared before acting, so each route is handled once even if the navigation below
        // recomposes this host.
        AppNavigator.pendingRoute.value = null

        // For example, "tab:chat" pops the outer stack back to main, keeping main itself, and then
        // opens the chat tab.
        if (pending.startsWith("tab:")) {
            // Tab tap: go to the inner Main scaffold and swap its tab.
            navController.popBackStack("main", inclusive = false)
            // Wait briefly for the Main scaffold composable to arm InnerNavigator.
            var waited = 0
            // Polls every 50 ms and gives up after 3000 ms, which is 60 checks. openTab is called
            // either way.
            while (InnerNavigator.controller == null && waited < 3000) {
                kotlinx.coroutines.delay(50); waited += 50
            }
            InnerNavigator.openTab(pending.removePrefix("tab:"))
        } else if (pending == "action:share") {
            com.solnerix.app.util.AppShare.share(bgContext)
        } else {
            // launchSingleTop avoids stacking a second copy when the route is already on top.
            navController.navigate(pending) { launchSingleTop = true }
        }
    }

    // All four transitions are None, so route changes swap screens without animation.
    NavHost(navController = navController, startDestination = startDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }) {
        // Most route helpers take the controller and return the screen content. The (this, it)
        // calls pass the animated scope and the back-stack entry through.
        composable("login", content = SolneRixNavHost22Login(navController))
        composable("register") { RegisterRouteContent(navController)(this, it) }
        composable("main") { MainAppScaffold(navController) }
        // Search and the follow list open profiles through the same SelectedUserProfileNavigation
        // handler.
        composable("search") { SearchScreen(onBackClick = { navController.popBackStack() }, onUserClick = SelectedUserProfileNavigation(navController)) }
        composable("user_profile") { UserProfileRoute(navController)(this, it) }
        composable("chat_conversation") { IndividualChatRoute(navController)(this, it) }
        composable("group_chat/{id}") { GroupChatRoute(navController)(this, it) }
        composable("group_info/{id}") { GroupInfoRoute(navController)(this, it) }
        composable("new_group") { NewGroupRoute(navController)(this, it) }
        composable(
            "my_follow_list/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType }),
        ) {
            // A missing type argument becomes an empty string rather than null.
            MyFollowListWrapper(it.arguments?.getString("type").orEmpty(), { navController.popBackStack() }, SelectedUserProfileNavigation(navController))
        }
        composable("story_view") { StoryViewerRouteContent(navController)(this, it) }
        composable("story_editor") { StoryEditorComposable(navController)(this, it) }
        composable("calls") { CallsComposable(navController)(this, it) }
        composable("go_live") { GoLiveComposable(navController)(this, it) }
        composable("live_watch/{id}") { LiveWatchComposable(navController)(this, it) }
        composable("status") { StatusComposable(navController)(this, it) }
        composable("salah") { SalahComposable(navController)(this, it) }
        composable("salah_qibla") { QiblaComposable(navController)(this, it) }
        composable("salah_wudu") { WuduGuideRoute(navController)(this, it) }
        composable("salah_guide") { PrayerGuideRoute(navController)(this, it) }
        composable("salah_duas") { DuaAfterSalahRoute(navController)(this, it) }
        composable("salah_settings") { SalahSettingsRoute(navController)(this, it) }
        composable("salah_history") { PrayerHistoryRoute(navController)(this, it) }

        // One navigation callback is shared by every dua screen, built once each time this graph
        // is built.
        val openDuaRoute: (String) -> Unit = OpenDuaRoute(navController)
        composable("dua") { DuaHubScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        // DuaRoutes.list builds a route string from the mode "category" and the tapped id, and
        // that string is then opened through the shared dua callback.
        composable("dua_categories") { DuaCategoriesScreen(vm = hiltViewModel(), onOpen = { id -> openDuaRoute(DuaRoutes.list("category", id)) }) }
        composable("dua_progress") { DuaProfileScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_settings") { DuaSettingsScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_detail/{id}") {
            DuaDetailScreen(it.arguments?.getString("id").orEmpty(), hiltViewModel(), onOpenDua = openDuaRoute, onBack = { navController.popBackStack() })
        }
        // mode is a required path segment. cat is an optional query argument defaulting to "", so
        // both "dua_list/x" and "dua_list/x?cat=y" match.
        composable("dua_list/{mode}?cat={cat}", arguments = listOf(
            navArgument("cat") { type = NavType.StringType; defaultValue = "" },
        )) {
            DuaListScreen(it.arguments?.getString("mode").orEmpty(), it.arguments?.getString("cat").orEmpty(), onOpenDua = openDuaRoute, onBack = { navController.popBackStack() })
        }
        composable("dua_adhkar/{session}") {
            AdhkarPlayerScreen(it.arguments?.getString("session").orEmpty(), onOpenDua = openDuaRoute, onBack = { navController.popBackStack() })
        }
        composable("support") { SupportScreenComposable(accessor, navController)(this, it) }
        composable("support_ticket/{id}") { SupportTicketComposable(navController)(this, it) }
        composable("tasbih") { TasbihComposable(navController)(this, it) }
        composable("reel_insights/{id}") { ReelInsightsComposable(navController)(this, it) }
        composable("reel_boost/{id}") { ReelBoostComposable(navController)(this, it) }
        composable("archery") { ArcheryMenuComposable(navController)(this, it) }
        composable("archery_levels") { ArcheryLevelsComposable(navController)(this, it) }
        composable("archery_practice") { com.solnerix.app.presentation.games.archery.ArcheryPracticeScreen(PopBackAction(navController)) }
        composable("archery_online") { com.solnerix.app.presentation.games.archery.online.ArcheryOnlineScreen(PopBackAction(navController)) }
        composable("quran_quest") { com.solnerix.app.presentation.games.quranquest.QuranQuestHome(PopBackAction(navController)) }
        // Both game and cat are optional query arguments, e.g. "quran_battle?game=a&cat=b"; a missing one is null.
        composable(
            "quran_battle?game={game}&cat={cat}",
            arguments = listOf(
                navArgument("game") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("cat") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) { com.solnerix.app.presentation.games.quranquest.battle.QuranBattleUsThem(PopBackAction(navController)) }
        composable("recitation") { com.solnerix.app.presentation.games.recitation.RecitationCenterScreen(PopBackAction(navController)) }
        // daily is optional and is false when the route is plain "recitation_practice".
        composable(
            "recitation_practice?daily={daily}",
            arguments = listOf(navArgument("daily") { type = NavType.BoolType; defaultValue = false }),
        ) { com.solnerix.app.presentation.games.recitation.RecitationPracticeScreen(PopBackAction(navController)) }
        composable("recitation_room") { RecitationRoomRoute(navController)(this, it) }
        composable("quran_memory") { QuranMemoryHomeRoute(navController)(this, it) }
        composable("quran_memory_play/{mode}") { QuranMemoryPlayRoute(navController)(this, it) }
        composable("salah_challenge") { SalahChallengeHomeRoute(navController)(this, it) }
        composable("salah_play/{mode}/{level}") { SalahPlayRoute(navController)(this, it) }
        composable("live_quiz") { LiveQuizHomeRoute(navController)(this, it) }
        composable("live_quiz_cup") { ArenaCupRoute(navController)(this, it) }
        composable("live_quiz_friends") { FriendsTournamentRoute(navController)(this, it) }
        composable("live_quiz_practice/{cat}") { QuizPracticeRoute(navController)(this, it) }
        composable("iq_arena") { KnowledgeUniverseRoute(navController)(this, it) }
        composable("iq_lab/{lab}") { IqLabRoute(navController)(this, it) }
        composable("iq_play/{game}") { IqPlayRoute(navController)(this, it) }
        composable("iq_recall") { RecallRoute(navController)(this, it) }
        composable("iq_bridge") { KnowledgeBridgeRoute(navController)(this, it) }
        composable("iq_show") { KnowledgeShowRoute(navController)(this, it) }
        composable("iq_mentor") { IqMentorRoute(navController)(this, it) }
        composable("iq_profile") { IqProfileRoute(navController)(this, it) }
        composable("iq_gauntlet") { GauntletRoute(navController)(this, it) }
        composable("iq_tournament") { KnowledgeTournamentRoute(navController)(this, it) }
        composable("arabic_world") { ArabicWorldHomeRoute(navController)(this, it) }
        composable("aw_academy") { AlphabetAcademyRoute(navController)(this, it) }
        composable("aw_letter/{i}") { LetterStationRoute(navController)(this, it) }
        composable("aw_play/{game}") { AwPracticeRoute(navController)(this, it) }
        composable("aw_millionaire") { ArabicMillionaireRoute(navController)(this, it) }
        composable("aw_tournament") { AlphabetTournamentRoute(navController)(this, it) }
        composable("aw_mix") { DailyMixRoute(navController)(this, it) }
        composable("aw_teacher") { AwTeacherRoute(navController)(this, it) }
        composable("quran_battle_match") { QuranBattleMatchRoute(navController)(this, it) }
        composable("quran_quest_map") { QuranQuestMapRoute(navController)(this, it) }
        composable("quran_quest_world/{zone}") { QuranQuestWorldRoute(navController)(this, it) }
        composable("archery_play") { ArcheryGameRoute(navController)(this, it) }
        composable("arena") { ArenaHomeRoute(navController)(this, it) }
        composable("arena_game/{id}") { ArenaGameRoute(navController)(this, it) }
        composable("arena_list/{kind}") { ArenaListRoute(navController)(this, it) }
        composable("arena_section/{id}") { ArenaSectionRoute(navController)(this, it) }
        composable("arena_profile") { ArenaProfileRoute(navController)(this, it) }
        composable("learn") { LearnHomeRoute(navController)(this, it) }
        composable("learn_alphabet") { AlphabetRoute(navController)(this, it) }
        composable("learn_letter/{i}") { LetterLessonRoute(navController)(this, it) }
        composable("learn_trace/{i}") { TraceRoute(navController)(this, it) }
        composable("learn_quiz/{mode}") { QuizRoute(navController)(this, it) }
        composable("learn_harakat/{level}") { HarakatRoute(navController)(this, it) }
        composable("learn_joining") { JoiningRoute(navController)(this, it) }
        composable("learn_syllables") { SyllableComposable(navController)(this, it) }
        composable("learn_words") { WordsComposable(navController)(this, it) }
        composable("learn_makhraj") { MakhrajComposable(navController)(this, it) }
        composable("learn_tajweed") { TajweedComposable(navController)(this, it) }
        composable("learn_reading") { ReadingLabComposable(navController)(this, it) }
        composable("learn_flashcards") { FlashcardsComposable(navController)(this, it) }
        composable("learn_mistakes") { MistakesComposable(navController)(this, it) }
        composable("learn_progress") { LearnProgressComposable(navController)(this, it) }
        composable("reel_gallery") { com.solnerix.app.presentation.feed.upload.ReelsGalleryScreen(navController) }
        composable("reel_details") { com.solnerix.app.presentation.feed.upload.ReelDetailsScreen(navController) }

        // The same builder also serves the ai_assistant tab inside the main scaffold, there with
        // the root controller.
        val openAiRoute: (String) -> Unit = OpenAiRouteAction(navController)
        composable("ai_chat/{id}") {
            // A missing id argument falls back to "new".
            com.solnerix.app.presentation.ai.AiChatScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }, id = it.arguments?.getString("id") ?: "new")
        }
        composable("ai_history") { com.solnerix.app.presentation.ai.AiHistoryScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("ai_settings") { com.solnerix.app.presentation.ai.AiSettingsScreen(onBack = { navController.popBackStack() }) }
        composable("ai_search") { com.solnerix.app.presentation.ai.AiSearchScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }) }
        composable(
            "ai_quran?q={q}",
            arguments = listOf(navArgument("q") { type = NavType.StringType; defaultValue = "" }),
        ) { com.solnerix.app.presentation.ai.AiQuranScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }, query = it.arguments?.getString("q").orEmpty()) }
        // n is a required int path segment and ayah an optional int query argument, so
        // "ai_surah/2" gives n=2 and ayah=0. The screen also falls back to n=1 if n is absent.
        composable(
            "ai_surah/{n}?ayah={ayah}",
            arguments = listOf(
                navArgument("n") { type = NavType.IntType },
                navArgument("ayah") { type = NavType.IntType; defaultValue = 0 },
            ),
        ) {
            com.solnerix.app.presentation.ai.AiSurahScreen(
                onOpen = openAiRoute, onBack = { navController.popBackStack() },
                n = it.arguments?.getInt("n") ?: 1, ayah = it.arguments?.getInt("ayah") ?: 0,
            )
        }
        composable("ai_hadith") { com.solnerix.app.presentation.ai.AiHadithScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("ai_planner") { com.solnerix.app.presentation.ai.AiPlannerScreen(onOpen = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("reel_viewer") { com.solnerix.app.presentation.feed.screen.SingleReelViewerScreen(onBack = { navController.popBackStack() }) }
        composable("notifications") { NotificationsScreen(navController) }
        composable("edit_profile") { EditProfileRouteContent(navController)(this, it) }
        composable("pro_dashboard") { ProDashboardRouteContent(navController)(this, it) }
        composable("partner_apply") { PartnerApplyRouteContent(navController)(this, it) }
        composable("payouts") { PayoutsRouteContent(navController)(this, it) }
        composable("ads_manager") { AdsManagerRouteContent(navController)(this, it) }
        composable("ads_create") { CreateCampaignRouteContent(navController)(this, it) }
        // Stacked routes for the settings rows (each opens its own screen):
        composable("settings") { SettingsComposable(navController)(this, it) }
        // One pattern serves every settings sub-page, and the page segment picks which one.
        composable("settings_page/{page}") { SettingsPageComposable(navController)(this, it) }
    }
}

/**
 * Nested scaffold shown on the outer "main" route. It owns a separate controller, so tab switches
 * never touch the outer back stack. Tab screens receive rootNavController to open full-screen
 * routes.
 */
@Composable
internal fun MainAppScaffold(rootNavController: NavHostController) {
    val navController = rememberNavController()
    // Published so the outer deep-link handler can wait for it; it stays unset until this effect
    // runs.
    LaunchedEffect(navController) { InnerNavigator.controller = navController }
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    val offRoute = RemoteConfig.blockedRoute(currentRoute)
    LaunchedEffect(currentRoute) { UsageTracker.setInner(currentRoute) }
    // Unlike the outer host, a blocked tab is left by switching to home rather than by popping.
    LaunchedEffect(currentRoute, offRoute) {
        if (offRoute != null) {
            InnerNavigator.openTab("home")
            Moderation.noticeAppeal = null
            Moderation.notice.value = "Temporarily unavailable" to RemoteConfig.offText(offRoute)
        }
    }
    // The feed tab always gets black, and the other tabs follow the dark or light theme
    // background.
    val bgColor = if (currentRoute == "feed") Color.Black
        else if (AppTheme.isDarkMode.value) Color(0xFF0A0E0C) else Color(0xFFF4F7F5)
    // Space the floating nav bar occupies above the bottom edge.
    val navHeight = NavBarSize.space
    // Tabs drawn under the floating bar pad their bottom by its height. Home gets the height as
    // navBarHeight instead.
    val keepClear = Modifier.padding(bottom = navHeight)

    // The Box stacks the tab NavHost and the nav bar. The bar is drawn last, so it sits on top of
    // the content.
    Box(modifier = Modifier.fillMaxSize().background(bgColor)) {
        NavHost(
            navController = navController,
            startDestination = "home",
            modifier = Modifier.fillMaxSize(),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None },
        ) {
            // Search and settings open on the outer stack, while the AI shortcut stays in the
            // scaffold by switching tabs through InnerNavigator.
            composable("home") { HomeScreen(navBarHeight = navHeight, onGoToSearch = { rootNavController.navigate("search") }, onGoAlIman = { InnerNavigator.openTab("ai_assistant") }, onOpenSettings = { rootNavController.navigate("settings") }, navController = rootNavController) }
            composable("feed") { FeedScreen(modifier = keepClear) }
            composable("chat") { ChatScreen(modifier = keepClear, navController = rootNavController) }
            // This tab gets the padding through a wrapping Box, since AiHomeScreen is not given a
            // modifier. Its routes open on the root controller, outside the scaffold.
            composable("ai_assistant") { Box(keepClear) { com.solnerix.app.presentation.ai.AiHomeScreen(onOpen = OpenAiRouteAction(rootNavController)) } }
            composable("profile") { ProfileScreen(modifier = keepClear, navController = rootNavController) }
        }

        // Floating nav bar over the bottom of the content.
        BottomNavBar(navController = navController, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
