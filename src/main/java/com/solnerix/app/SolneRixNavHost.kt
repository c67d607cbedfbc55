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
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.CrashLog
import com.solnerix.app.util.InnerNavigator
import com.solnerix.app.util.PushCheck
import com.google.firebase.auth.FirebaseAuth

@Composable
fun SolneRixNavHost() {
    val navController = rememberNavController()
    // Lets code outside composition navigate the outer stack.
    LaunchedEffect(navController) { AppNavigator.controller = navController }

    // Created outside NavHost, so it belongs to the enclosing owner and is shared by every
    // destination built here.
    val accessor: SessionAccessorViewModel = hiltViewModel()

    // Remote "app off" switch: while a route is switched off, send the user back
    // and explain why.
    val outerRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // The route here is the destination's pattern as declared below (e.g. "group_chat/{id}"), not
    // the filled-in path, so blocked-route keys must use the pattern form. A non-null result means
    // the route is switched off, and that value is what offText takes.
    val outerOff = RemoteConfig.blockedRoute(outerRoute)
    // Records the pattern route, the same form used for blocking.
    LaunchedEffect(outerRoute) { UsageTracker.outer = outerRoute }
    LaunchedEffect(outerRoute, outerOff) {
        if (outerOff != null) {
            // Pops one entry. If the route it lands on is also switched off, the effect runs again
            // for that route and pops again.
            navController.popBackStack()
            // Route-off notices carry no appeal. Clearing this hides the Appeal button and drops
            // any appeal target left over from an earlier notice.
            Moderation.noticeAppeal = null
            Moderation.notice.value = "Temporarily unavailable" to RemoteConfig.offText(outerOff)
        }
    }

    // Push notifications: request POST_NOTIFICATIONS on Android 13+ once the
    // app opens.
    val permLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
    ) { }
    // The result callback is empty, so a denial changes nothing here.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions grant it at
        // install.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // A few seconds after launch, once: if background use is restricted, ask
    // the user to allow it (see PushCheck).
    val bgContext = LocalContext.current
    val askBackground = androidx.compose.runtime.remember { mutableStateOf(false) }
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Waits 5000 ms after launch before asking. If no user is signed in at that moment,
        // nothing is recorded, so a later launch can still ask.
        kotlinx.coroutines.delay(5000)
        val prefs = bgContext.getSharedPreferences("solnerix_hints", android.content.Context.MODE_PRIVATE)
        if (accessor.userSession.currentUser.value != null &&
            !prefs.getBoolean("background_asked", false) &&
            !PushCheck.backgroundAllowed(bgContext)
        ) {
            // The flag is written before the dialog shows, so the prompt appears at most once,
            // whatever the user picks.
            prefs.edit().putBoolean("background_asked", true).apply()
            askBackground.value = true
        }
    }
    if (askBackground.value) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { askBackground.value = false },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = {
                    askBackground.value = false
                    PushCheck.requestBackground(bgContext)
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

    val loggedIn = accessor.userSession.currentUser.value != null
    // Captured once, on first composition. This fixes the NavHost start destination and the
    // session check below even if the user logs in or out later. The per-recomposition value above
    // gates pending routes.
    val isLoggedIn = androidx.compose.runtime.remember { loggedIn }
    val startDestination = if (isLoggedIn) "main" else "login"

    // On app start, verify this device's session against the live account;
    // if it is no longer valid, sign out.
    LaunchedEffect(isLoggedIn) {
        // The check only runs when the app opened already signed in. A fresh login does not
        // trigger it.
        if (!isLoggedIn) return@LaunchedEffect
        // Restore the Firebase session; stop if the user must log in again.
        if (accessor.accountSettings.ensureSignedIn() ==
            com.solnerix.app.data.firebase.AuthRestore.NEEDS_LOGIN
        ) return@LaunchedEffect
        // Begin live sync so server-side changes update in place.
        accessor.userSession.startLiveSync(accessor.userRepository)
        // Announce foreground, start message alerts and register the push token.
        accessor.userSession.appWentForeground(accessor.userRepository)
        accessor.userSession.currentUser.value?.username?.let { accessor.messageNotifier.start(it) }
        accessor.userSession.currentUser.value?.uid?.let { accessor.userRepository.registerFcmToken(it) }
        // Runs after live sync, alerts and token registration have started. That is why the
        // invalid branch must stop message alerts again.
        val stillValid = accessor.accountSettings.touchThisDevice()
        if (!stillValid) {
            // Stop message alerts before clearing session state.
            accessor.messageNotifier.stop()
            // Any exception from signOut is swallowed, so the local logout and the redirect still
            // happen.
            runCatching { FirebaseAuth.getInstance().signOut() }
            accessor.userSession.logout()
            // popUpTo(0) clears the whole outer back stack, so Back cannot return to signed-in
            // screens.
            navController.navigate("login") { popUpTo(0) }
        }
    }

    // Account suspended: sign out and show the reason on the login screen.
    val suspended = Moderation.suspended.value
    // Kept in this composable's state, not in a screen, so the notice survives the navigation to
    // login.
    val suspendedNotice = remember { mutableStateOf<String?>(null) }
    val suspendedUsername = remember { mutableStateOf("") }
    LaunchedEffect(suspended) {
        if (suspended != null) {
            // Reset first so the same value does not retrigger. If nobody is signed in, the
            // suspension is consumed without a notice.
            Moderation.suspended.value = null
            if (accessor.userSession.currentUser.value != null) {
                // Read while the user is still signed in, so the Appeal button has a username
                // after the session is cleared.
                suspendedUsername.value = accessor.userSession.currentUser.value?.username ?: ""
                accessor.messageNotifier.stop()
                runCatching { FirebaseAuth.getInstance().signOut() }
                accessor.userSession.logout()
                navController.navigate("login") { popUpTo(0) }
                suspendedNotice.value = suspended
            }
        }
    }

    // Password reset elsewhere: sign out and explain why.
    val passwordReset = Moderation.passwordReset.value
    val passwordResetNotice = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(passwordReset) {
        if (passwordReset != null) {
            Moderation.passwordReset.value = null
            if (accessor.userSession.currentUser.value != null) {
                // Keep the login identifier prefilled across the logout.
                val identifier = LoginPrefill.identifier
                accessor.messageNotifier.stop()
                runCatching { FirebaseAuth.getInstance().signOut() }
                accessor.userSession.logout()
                // Written back after logout() so the value is present when the login screen reads
                // it.
                LoginPrefill.identifier = identifier
                navController.navigate("login") { popUpTo(0) }
                // Set after navigating, so the dialog shows over the login screen.
                passwordResetNotice.value = passwordReset
            }
        }
    }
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
                        // The notice is cleared before the appeal starts, so the two dialogs never
                        // show together.
                        TextButton(onClick = {
                            Moderation.notice.value = null
                            Moderation.startNoticeAppeal(accessor)
                        }) { Text("Appeal") }
                    }
                } else null,
                title = { Text(title) },
                text = { Text(msg) },
            )
        }
    }

    suspendedNotice.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { suspendedNotice.value = null },
            confirmButton = {
                TextButton(onClick = { suspendedNotice.value = null }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = {
                    suspendedNotice.value = null
                    Moderation.startSuspensionAppeal(suspendedUsername.value)
                }) { Text("Appeal") }
            },
            title = { Text("Account suspended") },
            text = { Text(msg) },
        )
    }

    // Crash report left over from the previous run.
    val crashContext = LocalContext.current
    // Read once per composition entry. Closing or dismissing clears the stored report, so it is
    // not offered again next launch.
    val crashReport = remember { mutableStateOf(CrashLog.pending(crashContext)) }
    crashReport.value?.let { report ->
        val close = {
            CrashLog.clear(crashContext)
            crashReport.value = null
        }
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
                    // Only the first 1500 characters are shown. Copy report puts the full text on
                    // the clipboard.
                    Text(report.take(1500), modifier = Modifier.padding(top = 10.dp), fontSize = 11.sp)
                }
            },
        )
    }

    Moderation.appealDraft.value?.let { draft ->
        AppealDialog(draft, { Moderation.appealDraft.value = null })
    }

    // Handle a pending deep-link route (e.g. a notification tap):
    //  • tab:*         → jump the inner bottom-nav
    //  • action:share  → open the share sheet
    //  • anything else → navigate on the outer nav stack
    val pending = AppNavigator.pendingRoute.value
    // Keyed on loggedIn as well, so a route that arrives while logged out is not dropped. It stays
    // pending and is handled once the user signs in.
    LaunchedEffect(pending, loggedIn) {
        if (pending == null || !loggedIn) return@LaunchedEffect
        // Cleared before handling, so a recomposition cannot run the same route twice.
        AppNavigator.pendingRoute.value = null

        if (pending.startsWith("tab:")) {
            // Tab tap: go to the inner Main scaffold and swap its tab.
            navController.popBackStack("main", inclusive = false)
            // Wait briefly for the Main scaffold composable to arm InnerNavigator.
            var waited = 0
            // Waits up to about 3000 ms in 50 ms steps, at most 60 checks. The count uses
            // requested delays, not measured time. openTab runs even if the controller is still
            // null when the wait ends.
            while (InnerNavigator.controller == null && waited < 3000) {
                kotlinx.coroutines.delay(50); waited += 50
            }
            // For example, "tab:feed" opens the "feed" tab.
            InnerNavigator.openTab(pending.removePrefix("tab:"))
        } else if (pending == "action:share") {
            com.solnerix.app.util.AppShare.share(bgContext)
        } else {
            // launchSingleTop stops a repeat tap from stacking a second copy when the same route
            // is already on top.
            navController.navigate(pending) { launchSingleTop = true }
        }
    }

    // Every transition is None, so route changes and pops swap instantly.
    NavHost(navController = navController, startDestination = startDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }) {
        composable("login") { LoginScreen(navController) }
        composable("register") { RegisterScreen(navController) }
        composable("main") { MainAppScaffold(navController) }
        composable("search") { SearchScreen(onBack = { navController.popBackStack() }) }
        composable("user_profile") { UserProfileScreen(navController) }
        composable("chat_conversation") { ChatConversationScreen(navController) }
        // Path arguments without a navArgument entry, like {id} here, default to String.
        composable("group_chat/{id}") { GroupChatScreen(navController) }
        composable("group_info/{id}") { GroupInfoScreen(navController) }
        composable("new_group") { NewGroupScreen(navController) }
        composable(
            "my_follow_list/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType }),
        ) { MyFollowListScreen(navController) }
        composable("story_view") { StoryViewerScreen(navController) }
        composable("story_editor") { StoryEditorScreen(navController) }
        composable("calls") { CallsScreen(navController) }
        composable("go_live") { GoLiveScreen(navController) }
        composable("live_watch/{id}") { LiveWatchScreen(navController) }
        composable("status") { com.solnerix.app.presentation.status.StatusScreen(navController) }
        composable("salah") { SalahModuleScreen(navController) }
        composable("salah_qibla") { QiblaTrainerScreen(navController) }
        composable("salah_wudu") { WuduSalahGuideScreen(navController) }
        // One screen serves the four salah sub-pages. The page argument picks which, and it must
        // match the route name.
        composable("salah_guide") { com.solnerix.app.presentation.salah.SalahSubScreen(page = "salah_guide", onBack = { navController.popBackStack() }) }
        composable("salah_duas") { com.solnerix.app.presentation.salah.SalahSubScreen(page = "salah_duas", onBack = { navController.popBackStack() }) }
        composable("salah_settings") { com.solnerix.app.presentation.salah.SalahSubScreen(page = "salah_settings", onBack = { navController.popBackStack() }) }
        composable("salah_history") { com.solnerix.app.presentation.salah.SalahSubScreen(page = "salah_history", onBack = { navController.popBackStack() }) }

        // Screens get a raw route string and navigate the outer stack with no options. Each call
        // pushes a new entry.
        val openDuaRoute: (String) -> Unit = { route -> navController.navigate(route) }
        composable("dua") { DuaHubScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_categories") { DuaCategoriesScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_progress") { DuaProfileScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_settings") { DuaSettingsScreen(onBack = { navController.popBackStack() }) }
        composable("dua_detail/{id}") {
            DuaDetailScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() })
        }
        // mode is a required path segment and cat is optional. For example, "dua_list/x" yields
        // cat = "", and "dua_list/x?cat=y" yields cat = "y".
        composable("dua_list/{mode}?cat={cat}", arguments = listOf(
            navArgument("cat") { type = NavType.StringType; defaultValue = "" },
        )) { DuaListScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() }) }
        composable("dua_adhkar/{session}") {
            AdhkarPlayerScreen(onOpenDua = openDuaRoute, onBack = { navController.popBackStack() })
        }
        composable("support") { com.solnerix.app.presentation.support.SupportScreen(accessor, navController) }
        composable("support_ticket/{id}") {
            com.solnerix.app.presentation.support.SupportTicketScreen(navController)
        }
        composable("tasbih") { com.solnerix.app.presentation.tasbih.TasbihScreen(navController) }
        composable("reel_insights/{id}") {
            com.solnerix.app.presentation.insights.ReelInsightsScreen(navController)
        }
        composable("reel_boost/{id}") {
            com.solnerix.app.presentation.boost.ReelBoostScreen(navController)
        }
        composable("archery") { com.solnerix.app.presentation.archery.ArcheryHomeScreen(navController) }
        composable("archery_levels") { com.solnerix.app.presentation.archery.ArcheryLevelsScreen(navController) }
        composable("archery_practice") { com.solnerix.app.presentation.archery.ArcheryPracticeScreen(navController) }
        composable("archery_online") { com.solnerix.app.presentation.archery.ArcheryOnlineScreen(navController) }
        composable("quran_quest") { com.solnerix.app.presentation.quranquest.QuranQuestScreen(navController) }
        // Both game and cat are declared as query arguments, e.g. "quran_battle?game=a&cat=b".
        composable(
            "quran_battle?game={game}&cat={cat}",
            arguments = listOf(navArgument("game") { type = NavType.StringType }, navArgument("cat") { type = NavType.StringType }),
        ) { com.solnerix.app.presentation.quranbattle.QuranBattleUsThem(navController) }
        composable("recitation") { com.solnerix.app.presentation.recitation.RecitationCenterScreen(navController) }
        // "recitation_practice" yields daily = false. "recitation_practice?daily=true" yields
        // true.
        composable(
            "recitation_practice?daily={daily}",
            arguments = listOf(navArgument("daily") { type = NavType.BoolType; defaultValue = false }),
        ) { com.solnerix.app.presentation.recitation.RecitationPracticeScreen(navController) }
        composable("recitation_room") { com.solnerix.app.presentation.recitation.RecitationBattleScreen(navController) }
        composable("quran_memory") { com.solnerix.app.presentation.quranmemory.QuranMemoryEntryScreen(navController) }
        composable("quran_memory_play/{mode}") { com.solnerix.app.presentation.quranmemory.QuranMemoryGameScreen(navController) }
        composable("salah_challenge") { com.solnerix.app.presentation.salahchallenge.SalahChallengeEntryScreen(navController) }
        composable("salah_play/{mode}/{level}") { com.solnerix.app.presentation.salahchallenge.SalahGameScreen(navController) }
        composable("live_quiz") { com.solnerix.app.presentation.livequiz.QuizLobbyScreen(navController) }
        composable("live_quiz_cup") { com.solnerix.app.presentation.livequiz.QuizCupScreen(navController) }
        composable("live_quiz_friends") { com.solnerix.app.presentation.livequiz.QuizFriendsScreen(navController) }
        composable("live_quiz_practice/{cat}") { com.solnerix.app.presentation.livequiz.PracticeScreen(navController) }
        composable("iq_arena") { com.solnerix.app.presentation.iqarena.IqArenaScreen(navController) }
        composable("iq_lab/{lab}") { com.solnerix.app.presentation.iqarena.IqLabScreen(navController) }
        composable("iq_play/{game}") { com.solnerix.app.presentation.iqarena.IqGameScreen(navController) }
        composable("iq_recall") { com.solnerix.app.presentation.iqarena.IqRecallScreen(navController) }
        composable("iq_bridge") { com.solnerix.app.presentation.iqarena.IqBridgeScreen(navController) }
        composable("iq_show") { com.solnerix.app.presentation.iqarena.IqShowScreen(navController) }
        composable("iq_mentor") { com.solnerix.app.presentation.iqarena.IqMentorScreen(navController) }
        composable("iq_profile") { com.solnerix.app.presentation.iqarena.IqProfileScreen(navController) }
        composable("iq_gauntlet") { com.solnerix.app.presentation.iqarena.IqGauntletScreen(navController) }
        composable("iq_tournament") { com.solnerix.app.presentation.iqarena.IqTournamentScreen(navController) }
        composable("arabic_world") { com.solnerix.app.presentation.arabic.ArabicWorldScreen(navController) }
        composable("aw_academy") { com.solnerix.app.presentation.arabic.AwAcademyScreen(navController) }
        composable("aw_letter/{i}") { com.solnerix.app.presentation.arabic.AwLetterScreen(navController) }
        composable("aw_play/{game}") { com.solnerix.app.presentation.arabic.AwPlayScreen(navController) }
        composable("aw_millionaire") { com.solnerix.app.presentation.arabic.AwMillionaireScreen(navController) }
        composable("aw_tournament") { com.solnerix.app.presentation.arabic.AwTournamentScreen(navController) }
        composable("aw_mix") { com.solnerix.app.presentation.arabic.AwMixScreen(navController) }
        composable("aw_teacher") { com.solnerix.app.presentation.arabic.AwTeacherScreen(navController) }
        composable("quran_battle_match") { com.solnerix.app.presentation.quranbattle.BattleMatchScreen(navController) }
        composable("quran_quest_map") { com.solnerix.app.presentation.quranquest.QuranQuestMapScreen(navController) }
        composable("quran_quest_world/{zone}") { com.solnerix.app.presentation.quranquest.QuestWorldScreen(navController) }
        // This entry always starts at level 1.
        composable("archery_play") { com.solnerix.app.presentation.archery.ArcheryScreen(levelNumber = 1, onBack = { navController.popBackStack() }) }
        composable("arena") { com.solnerix.app.presentation.arena.ArenaHomeScreen(navController) }
        composable("arena_game/{id}") { com.solnerix.app.presentation.arena.ArenaGameScreen(navController) }
        composable("arena_list/{kind}") { com.solnerix.app.presentation.arena.ArenaListScreen(navController) }
        composable("arena_section/{id}") { com.solnerix.app.presentation.arena.ArenaSectionScreen(navController) }
        composable("arena_profile") { com.solnerix.app.presentation.arena.ArenaProfileScreen(navController) }
        composable("learn") { com.solnerix.app.presentation.learn.LearnHomeScreen(navController) }
        composable("learn_alphabet") { com.solnerix.app.presentation.learn.LearnAlphabetScreen(navController) }
        composable("learn_letter/{i}") { com.solnerix.app.presentation.learn.LetterDetailScreen(navController) }
        composable("learn_trace/{i}") { com.solnerix.app.presentation.learn.WritingScreen(navController) }
        composable("learn_quiz/{mode}") { com.solnerix.app.presentation.learn.LearnQuizScreen(navController) }
        composable("learn_harakat/{level}") { com.solnerix.app.presentation.learn.HarakatScreen(navController) }
        composable("learn_joining") { com.solnerix.app.presentation.learn.WordAssemblyScreen(navController) }
        composable("learn_syllables") { com.solnerix.app.presentation.learn.SyllablesStub(navController) }
        composable("learn_words") { com.solnerix.app.presentation.learn.LearnWordsScreen(navController) }
        composable("learn_makhraj") { com.solnerix.app.presentation.learn.MakhrajScreen(navController) }
        composable("learn_tajweed") { com.solnerix.app.presentation.learn.TajweedScreen(navController) }
        composable("learn_reading") { com.solnerix.app.presentation.learn.ReadingScreen(navController) }
        composable("learn_flashcards") { com.solnerix.app.presentation.learn.FlashcardsScreen(navController) }
        composable("learn_mistakes") { com.solnerix.app.presentation.learn.MistakesScreen(navController) }
        composable("learn_progress") { com.solnerix.app.presentation.learn.LearnProgressScreen(navController) }
        composable("reel_gallery") { com.solnerix.app.presentation.gallery.ReelsGalleryScreen(navController) }
        composable("reel_details") { com.solnerix.app.presentation.reel.ReelDetailsScreen(navController) }

        // Same raw-route navigation as the dua screens, so AI screens can open each other on the
        // outer stack.
        val openAiRoute: (String) -> Unit = { route -> navController.navigate(route) }
        composable("ai_chat/{id}") {
            com.solnerix.app.presentation.ai.AiChatScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() })
        }
        composable("ai_history") { com.solnerix.app.presentation.ai.AiHistoryScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("ai_settings") { com.solnerix.app.presentation.ai.AiSettingsScreen(onBack = { navController.popBackStack() }) }
        composable("ai_search") { com.solnerix.app.presentation.ai.AiSearchScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        // "ai_quran" with no query yields q = "".
        composable(
            "ai_quran?q={q}",
            arguments = listOf(navArgument("q") { type = NavType.StringType; defaultValue = "" }),
        ) { com.solnerix.app.presentation.ai.AiQuranScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        // n must parse as an Int. For example, "ai_surah/2?ayah=255" gives n = 2 and ayah = 255,
        // and "ai_surah/2" gives ayah = 0.
        composable(
            "ai_surah/{n}?ayah={ayah}",
            arguments = listOf(
                navArgument("n") { type = NavType.IntType },
                navArgument("ayah") { type = NavType.IntType; defaultValue = 0 },
            ),
        ) { com.solnerix.app.presentation.ai.AiSurahScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("ai_hadith") { com.solnerix.app.presentation.ai.AiHadithScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("ai_planner") { com.solnerix.app.presentation.ai.AiPlannerScreen(onOpenAi = openAiRoute, onBack = { navController.popBackStack() }) }
        composable("reel_viewer") { com.solnerix.app.presentation.reel.FullscreenReelsViewer(navController) }
        composable("notifications") { NotificationsScreen(navController) }
        composable("edit_profile") { EditProfileScreen(navController) }
        composable("pro_dashboard") { com.solnerix.app.presentation.pro.ProDashboardScreen(navController) }
        composable("partner_apply") { com.solnerix.app.presentation.pro.PartnerApplyScreen(navController) }
        composable("payouts") { com.solnerix.app.presentation.pro.PayoutsScreen(navController) }
        composable("ads_manager") { com.solnerix.app.presentation.pro.AdsManagerScreen(navController) }
        composable("ads_create") { com.solnerix.app.presentation.pro.AdsCreateScreen(navController) }
        // Stacked routes for the settings rows (each opens its own screen):
        composable("settings") { SettingsScreen(navController) }
        // page is an untyped path argument, so it arrives as a String.
        composable("settings_page/{page}") { SettingsPageScreen(onBack = { navController.popBackStack() }) }
    }
}

/**
 * The bottom-tab host has its own controller, separate from the outer one. Screens that must cover
 * the tab bar navigate through rootNavController instead.
 */
@Composable
private fun MainAppScaffold(rootNavController: NavHostController) {
    val navController = rememberNavController()
    // Assigned after first composition. Pending "tab:" routes poll for this before calling
    // openTab.
    LaunchedEffect(navController) { InnerNavigator.controller = navController }
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    val offRoute = RemoteConfig.blockedRoute(currentRoute)
    LaunchedEffect(currentRoute) { UsageTracker.inner = currentRoute }
    LaunchedEffect(currentRoute, offRoute) {
        if (offRoute != null) {
            // A switched-off tab is redirected to "home" through InnerNavigator rather than
            // popped, since tabs have no meaningful back entry.
            InnerNavigator.openTab("home")
            Moderation.noticeAppeal = null
            Moderation.notice.value = "Temporarily unavailable" to RemoteConfig.offText(offRoute)
        }
    }
    // The feed tab always uses a black background, whatever the theme.
    val bgColor = if (currentRoute == "feed") Color.Black
        else if (AppTheme.isDarkMode.value) Color(0xFF0A0E0C) else Color(0xFFF4F7F5)
    // Space the floating nav bar occupies above the bottom edge.
    val navHeight = NavBarSize.space
    // Applied to every tab except home, which gets the bar height and handles the spacing itself.
    val keepClear = Modifier.padding(bottom = navHeight)

    // A Box lets the bar draw on top of the full-size NavHost. Content not padded by keepClear
    // runs behind the bar.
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
            // Search and settings open on the outer stack, so they cover the bottom bar. The
            // Al-Iman shortcut switches tabs instead.
            composable("home") { HomeScreen(navBarHeight = navHeight, onGoToSearch = { rootNavController.navigate("search") }, onGoAlIman = { InnerNavigator.openTab("ai_assistant") }, onOpenSettings = { rootNavController.navigate("settings") }, navController = rootNavController) }
            composable("feed") { FeedScreen(modifier = keepClear) }
            composable("chat") { ChatScreen(modifier = keepClear, navController = rootNavController) }
            composable("ai_assistant") { AlImanScreen(modifier = keepClear, navController = rootNavController) }
            composable("profile") { ProfileScreen(modifier = keepClear, navController = rootNavController) }
        }

        // Floating nav bar over the bottom of the content.
        BottomNavBar(navController = navController, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
