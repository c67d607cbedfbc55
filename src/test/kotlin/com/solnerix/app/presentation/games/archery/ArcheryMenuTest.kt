/*
 * One ArcheryViewModel, over an ArcheryStore, the wallet and an online repository, backs both
 * screens. A state flag swaps between them without calling setContent again. Opening the menu is
 * expected to grant starter coins once, showing 500. Level 1 is then played on a separate engine
 * and handed to the view model through finish. After that, the levels screen must list level 2 by
 * its title.
 */
package com.solnerix.app.presentation.games.archery

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.withComposeHost
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArcheryMenuTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun theMenuGivesStarterCoinsAndAStarredLevelOpensTheNext() {
        val session = UserSession(context); val wallet = LearnProgressStore(context); val notifier = NotificationStore()
        val store = ArcheryStore(context)
        val vm = ArcheryViewModel(store, wallet, session,
            ArcheryOnlineRepository(session, wallet, store, FirebaseUserRepository(notifier), notifier))
        val levels = mutableStateOf(false)
        // Flipping levels recomposes into the levels screen over the same view model.
        compose.setContent { if (levels.value) ArcheryLevelsScreen({}, vm) else ArcheryMenuScreen({}, vm) }
        compose.onNodeWithText("🎁 Welcome gift: starter coins added!").assertExists()
        compose.onNodeWithText("🪙 500 ·", substring = true).assertExists()

        val e = ArcheryEngine(ArcheryLevels.config(1))
        e.aimBy(0f, 260f, 1000f)   // down from the eye line onto the face's centre, 10 m away
        repeat(e.cfg.arrows) {
            // Each arrow: a 20-tick (1 s) draw, release, then up to 120 ticks (6 s) until the
            // engine finishes.
            e.startDraw(); repeat(20) { e.tick(0.05f) }; e.release(); repeat(120) { if (!e.finished) e.tick(0.05f) }
        }
        // The view model takes the level's result from the finished engine.
        vm.finish(e)
        levels.value = true
        compose.onNodeWithText("Level 2 · ${ArcheryLevels.title(2)}").assertExists()
    }
}
