package com.solnerix.app.presentation.home.screen

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.solnerix.app.presentation.feed.component.CommentsSheet
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel
import com.solnerix.app.util.AppNavigator
import java.util.Locale
import kotlinx.coroutines.delay

/** Bright green of the home cards (rings, verified borders). */
internal val emerald = Color(0xFF10B981)

/** The home screen's light palette. */
internal val homeLight = HomePalette(
    isDark = false,
    background = Color(0xFFF4F7F5),
    surfaceTop = Color.White,
    surfaceBottom = Color(0xFFF7FAF8),
    surfaceAlt = Color(0xFFEAF3EE),
    text = Color(0xFF12201A),
    subtext = Color(0xFF6B7280),
    divider = Color(0xFFE3EAE6),
)

// State accessors of the home screen's remembered values, as its extracted lambdas call them.
internal fun setTab(tab: MutableState<String>, value: String) { tab.value = value }
internal fun setError(error: MutableState<String?>, value: String?) { error.value = value }
internal fun setFollowMe(followMe: MutableState<Boolean>, value: Boolean) { followMe.value = value }
internal fun getFollowMe(followMe: MutableState<Boolean>): Boolean = followMe.value
internal fun setPinnedTagSelection(selected: MutableState<String?>, value: String?) { selected.value = value }
internal fun MutableIntState.tasbihCount(): Int = intValue
internal fun MutableIntState.setTasbihCount(value: Int) { intValue = value }
internal fun State<Float>.tasbihProgress(): Float = value
internal suspend fun LazyListState.scrollToTop() = scrollListToTop(this)

/**
 * The home tab: greeting, stories, next prayer, salah tracker, daily cards, curated rows and the
 * For-You reels. Search and notifications open through the callbacks; the prayer-times sheet and
 * the story composer open in place.
 */
@Composable
fun HomeScreen(
    onGoToSearch: () -> Unit = {},
    onOpenNotifications: () -> Unit = { AppNavigator.controller?.navigate("notifications") },
    navBarHeight: Dp = 0.dp,
    onGoAlIman: () -> Unit = {},
    onOpenSettings: () -> Unit = {},
    navController: NavController? = null,
) {
    val viewModel: HomeViewModel = hiltViewModel()
    val feedViewModel: FeedViewModel = hiltViewModel()
    val context = LocalContext.current
    val density = LocalDensity.current
    LaunchedEffect(Unit) {
        viewModel.start()
        feedViewModel.start()
    }
    val stateDelegate = viewModel.uiState
    val listState = rememberLazyListState()
    val pull = remember { mutableFloatStateOf(0f) }
    val dragging = remember { mutableStateOf(false) }
    val armed = remember { mutableStateOf(false) }
    val pullThreshold = with(density) { 90.dp.toPx() }
    val visibility = remember { mutableStateMapOf<String, Float>() }
    // The reel most in view (at least 60 %) plays; the others stay paused.
    val activeReelId = remember {
        derivedStateOf { visibility.entries.filter { it.value >= 0.6f }.maxByOrNull { it.value }?.key }
    }
    val muted = remember { mutableStateOf(true) }
    val commentsForReelId = remember { mutableStateOf<String?>(null) }
    val waitedLong = remember { mutableStateOf(false) }
    val storyTitle = remember { mutableStateOf("") }
    var pickedStory by remember { mutableStateOf<Uri?>(null) }
    var showPrayerSheet by remember { mutableStateOf(false) }
    val storyPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { storyTitle.value = ""; pickedStory = uri }
    }
    val reels = stateDelegate.value.reels
    val me = feedViewModel.uiState.value.myUsername.trim().lowercase(Locale.ROOT)

    val notice = stateDelegate.value.notice
    LaunchedEffect(notice) {
        if (notice != null) {
            Toast.makeText(context, notice, Toast.LENGTH_SHORT).show()
            viewModel.noticeShown()
        }
    }
    // The feed footer offers a retry once the reels have been missing for a while.
    LaunchedEffect(reels.isEmpty()) {
        waitedLong.value = false
        if (reels.isEmpty()) { delay(8_000); waitedLong.value = true }
    }

    Box(Modifier.fillMaxSize().background(homeLight.background)) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().nestedScroll(
                remember { HomeScreenPullConnection(listState, dragging, armed, pull, pullThreshold, viewModel) }
            ),
            contentPadding = PaddingValues(bottom = navBarHeight),
            content = HomeScreenLazyListContent(
                viewModel = viewModel,
                reels = reels,
                refreshing = viewModel.refreshing.value,
                pullThreshold = pullThreshold,
                density = density,
                pullDelegate = pull,
                onProfileClick = OpenProfileTab,
                onSearchClick = onGoToSearch,
                onNotificationsClick = onOpenNotifications,
                onUseLocation = { showPrayerSheet = true },
                useAutomatic = { follow -> viewModel.useAutomaticTimes(follow) },
                stateDelegate = stateDelegate,
                storyPicker = { storyPicker.launch("image/*") },
                me = me,
                visibility = visibility,
                activeReelIdDelegate = activeReelId,
                mutedDelegate = muted,
                feedViewModel = feedViewModel,
                commentsForReelIdDelegate = commentsForReelId,
                context = context,
                waitedLongDelegate = waitedLong,
                palette = homeLight,
            ),
        )
    }

    if (showPrayerSheet) {
        val setup = viewModel.prayerSetup
        val location = stateDelegate.value.location
        PrayerTimesSheet(
            manual = setup.isManual,
            locationLabel = location?.label.orEmpty(),
            isDefaultLocation = location?.isDefault ?: true,
            calculation = setup.calculation,
            updatedAgo = setup.updatedAgo(),
            follow = setup.follows,
            locating = stateDelegate.value.locating,
            autoTimes = setup.automaticToday(),
            manualDraft = setup.manualDraft(),
            jamaatDraft = setup.jamaatDraft(),
            use24 = setup.use24Hour,
            onUseAuto = { follow -> viewModel.useAutomaticTimes(follow) },
            onSaveManual = { times, jamaat -> viewModel.saveManualTimes(times, jamaat) },
            onOpenSalahSettings = { showPrayerSheet = false; AppNavigator.controller?.navigate("salah_settings") },
            onDismiss = { showPrayerSheet = false },
        )
    }

    commentsForReelId.value?.let { reelId ->
        val me = feedViewModel.getMe()
        CommentsSheet(
            myQKey = feedViewModel.uiState.value.myUsername,
            myName = me?.let { "${it.firstName} ${it.lastName}".trim() } ?: "",
            myAvatar = me?.profilePhotoUri,
            ownerQKey = feedViewModel.ownerOf(reelId),
            threads = remember(reelId) { feedViewModel.commentsFor(reelId) },
            onPost = CommentDialogAddComment(feedViewModel, reelId),
            onLike = CommentDialogSetLike(feedViewModel, reelId),
            followingSet = remember(reelId) { feedViewModel.followingSet() },
            onOpenProfile = CommentDialogOpenProfile,
            onRecordSignals = CommentDialogRecordSignals(feedViewModel, reelId),
            onClose = { commentsForReelId.value = null },
        )
    }

    pickedStory?.let { uri ->
        AlertDialog(
            onDismissRequest = { pickedStory = null },
            confirmButton = {},
            text = {
                Surface(color = Color.Transparent) {
                    StoryTitleDialogContent(
                        pickedUri = uri,
                        titleInput = storyTitle,
                        onDismiss = { pickedStory = null },
                        onPost = { picked, title ->
                            pickedStory = null
                            viewModel.addStory(picked.toString(), title)
                        },
                    )
                }
            },
        )
    }
}
