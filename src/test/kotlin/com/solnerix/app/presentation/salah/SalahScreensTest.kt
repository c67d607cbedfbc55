package com.solnerix.app.presentation.salah

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.salah.screen.DuaAfterSalahScreen
import com.solnerix.app.presentation.salah.screen.PrayerGuideScreen
import com.solnerix.app.presentation.salah.screen.PrayerHistoryScreen
import com.solnerix.app.presentation.salah.screen.QiblaScreen
import com.solnerix.app.presentation.salah.screen.SalahGuideViewModel
import com.solnerix.app.presentation.salah.screen.SalahScreen
import com.solnerix.app.presentation.salah.screen.WuduGuideScreen
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    /** The compose rule's host activity is registered before the rule starts it. */
    private val host = object : TestWatcher() {
        override fun starting(description: Description) {
            val activity = ComponentName(context, ComponentActivity::class.java)
            shadowOf(context.packageManager).addActivityIfNotPresent(activity)
            shadowOf(context.packageManager).addIntentFilterForActivity(
                activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
            )
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private val store by lazy { SalahStore(context) }

    private fun salahViewModel() = SalahViewModel(store, NotificationStore(), UserSession(context), context)

    @Test
    fun hubOpensToolsAndThePrayerSheet() {
        val opened = mutableListOf<String>()
        val vm = salahViewModel()
        compose.setContent { SalahScreen(onBack = {}, onNavigate = { opened += it }, viewModel = vm) }
        compose.onNodeWithText("Next prayer").assertIsDisplayed()
        val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst()
        list.performScrollToNode(hasText("Prayer guide"))
        compose.onNodeWithText("Prayer guide").performClick()
        assertEquals(listOf("salah_guide"), opened)

        val fajr = vm.state.value.today.first()
        list.performScrollToNode(hasText("Sunrise", substring = true))
        compose.onAllNodesWithText("Fajr").onFirst().performClick()
        compose.onNodeWithText("${vm.formatTime(fajr.start)} – ${vm.formatTime(fajr.end)}").assertExists()
    }

    @Test
    fun wuduGuideWalksItsStepsAndRemembersTheStep() {
        val guide = SalahGuideViewModel(store)
        compose.setContent { WuduGuideScreen(onBack = {}, viewModel = guide) }
        compose.onNodeWithText("Intention").assertIsDisplayed()
        compose.onNodeWithText("Next").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Wash hands").assertIsDisplayed()
        assertEquals(1, SalahGuideViewModel(store).wuduStep)
    }

    @Test
    fun prayerGuideShowsThePositionsAndTheRakats() {
        compose.setContent { PrayerGuideScreen(onBack = {}) }
        compose.onNodeWithText("1. Intention (Niyyah)").assertIsDisplayed()
        compose.onNodeWithText("Rak'ahs").performClick()
        compose.onNodeWithText("Fajr").assertIsDisplayed()
    }

    @Test
    fun duasAfterSalahFilterByFavourites() {
        val guide = SalahGuideViewModel(store)
        compose.setContent { DuaAfterSalahScreen(onBack = {}, onOpenTasbih = {}, viewModel = guide) }
        compose.onNodeWithText("♥ Favorites").performClick()
        compose.onNodeWithText("No favourites yet — tap ♡ on a dua to save it.").assertIsDisplayed()
        compose.onNodeWithText("All").performClick()
        val favourite = compose.onAllNodesWithContentDescription("Favourite").onFirst()
        favourite.performClick()
        assertEquals(1, guide.favorites.size)
        favourite.performClick()
        assertEquals(emptySet<String>(), guide.favorites)
    }

    @Test
    fun historyShowsTheWeek() {
        val vm = salahViewModel()
        compose.setContent { PrayerHistoryScreen(onBack = {}, viewModel = vm) }
        compose.onNodeWithText("Prayer History").assertIsDisplayed()
        compose.onNodeWithText("Today").assertIsDisplayed()
        assertEquals(7, vm.history.value.size)
    }

    @Test
    fun qiblaShowsTheBearing() {
        val vm = salahViewModel()
        compose.setContent { QiblaScreen(onBack = {}, viewModel = vm) }
        compose.onNodeWithText("Qibla Finder").assertIsDisplayed()
        compose.onNodeWithText("Qibla is", substring = true).assertIsDisplayed()
    }
}
