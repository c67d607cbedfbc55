/*
 * Mounts one screen per test through the compose rule, taps a control, and checks the effect on
 * the view model passed in. Each test builds its own stores over the Robolectric application
 * context. The Qur'an reader test also starts StandInServers, because its surah list arrives
 * asynchronously and must be waited for before scrolling.
 */
package com.solnerix.app.presentation

import com.solnerix.app.withComposeHost
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.presentation.ai.AiQuranScreen
import com.solnerix.app.presentation.ai.QuranViewModel
import com.solnerix.stubs.StandInServers
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.presentation.dua.screen.AdhkarPlayerScreen
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.learn.LearnHomeScreen
import com.solnerix.app.presentation.learn.LearnViewModel
import com.solnerix.app.presentation.tasbih.TasbihScreen
import com.solnerix.app.presentation.tasbih.TasbihViewModel
import com.solnerix.app.util.DailyDeenStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tasbih, adhkar, Academy and Qur'an reader screens answer a tap through their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PartScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun theTasbihCountButtonCounts() {
        val vm = TasbihViewModel(TasbihStore(context, DailyDeenStore(context, SalahStore(context))))
        compose.setContent { TasbihScreen(onBack = {}, viewModel = vm) }
        // The first tap scrolls the button into view before clicking it. The second tap needs no
        // scroll, and the two taps together must give a count of 2.
        compose.onNodeWithText("Count").performScrollTo().performClick()
        compose.onNodeWithText("Count").performClick()
        assertEquals(2, vm.count)
    }

    @Test
    fun anAdhkarCardCountsATap() {
        val vm = DuaViewModel(DuaStore(context), NotificationStore(), UserSession(context), context, QuranRepository(context))
        // Takes the first dua tagged morning_evening. The morning player must list its title, and
        // tapping that title counts one recitation for that dua id under the morning set.
        val d = allDuas.first { "morning_evening" in it.categories }
        compose.setContent { AdhkarPlayerScreen("morning", onOpenDua = {}, onBack = {}, vm = vm) }
        compose.onNodeWithText(d.title).performClick()
        assertEquals(1, vm.adhkarCount("morning", d.id))
    }

    @Test
    fun theAcademyHomeOffersTheNextModule() {
        val vm = LearnViewModel(LearnProgressStore(context))
        compose.setContent { LearnHomeScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText("Arabic & Quran Academy").assertExists()
        // The next module is offered under "Continue" and stands in the module list.
        compose.onNodeWithText("CONTINUE LEARNING", useUnmergedTree = true).assertExists()
        // useUnmergedTree finds text nested inside merged semantics nodes. A count other than two
        // means the module is missing from one place or shown an extra time.
        compose.onAllNodesWithText(vm.nextModule().title, useUnmergedTree = true).assertCountEquals(2)
    }

    @Test
    fun theQuranReaderOpensATappedSurah() {
        StandInServers.start()
        var opened = ""
        val vm = QuranViewModel(QuranRepository(context))
        compose.setContent { AiQuranScreen(onBack = {}, onOpen = { opened = it }, vm = vm) }
        // waitUntil polls for up to 10,000 ms until Al-Fatihah appears, which marks that the surah
        // list has loaded.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Al-Fatihah").fetchSemanticsNodes().isNotEmpty() }
        // Al-Ikhlas may be outside the loaded part of the list, so it is scrolled into view
        // through the scrollable container before it is found and clicked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Al-Ikhlas"))
        compose.onNodeWithText("Al-Ikhlas").performClick()
        // The tapped surah opens as a route string carrying surah 112 and starting ayah 1.
        assertEquals("ai_surah/112?ayah=1", opened)
    }
}
