package com.solnerix.app.presentation.games

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.ArcheryMenuScreen
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.solnerix.app.presentation.games.archery.ArcheryViewModel
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineScreen
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineViewModel
import com.solnerix.app.presentation.games.recitation.RecitationCenterScreen
import com.solnerix.app.presentation.games.recitation.RecitationHomeViewModel
import com.solnerix.app.presentation.games.recitation.RecitationRepository
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.presentation.games.quranquest.QuestStore
import com.solnerix.app.presentation.games.quranquest.QuranQuestHome
import com.solnerix.app.presentation.games.quranquest.QuranQuestViewModel
import com.solnerix.app.presentation.games.quranquest.battle.BattleLobbyViewModel
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.presentation.games.quranquest.battle.QuranBattleUsThem
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeHome
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeStore
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The game screens open on their view models and show what each job starts from.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GamesScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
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

    private val wallet = LearnProgressStore(context)
    private val notifier = NotificationStore()
    private val session = UserSession(context).apply { setUser(RegisteredUser(username = "amal", firstName = "Amal")) }
    private val online = ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier)

    @Test
    fun questHomeOpensTheShop() {
        compose.setContent { QuranQuestHome(onBack = {}, vm = QuranQuestViewModel(QuestStore(context, wallet))) }
        compose.onNodeWithText("Shop").performScrollTo().performClick()
        compose.onNodeWithText("Coins buy looks only — never answers or knowledge.").assertExists()
    }

    @Test
    fun salahChallengeHomeListsModesAndLevels() {
        compose.setContent { SalahChallengeHome(onBack = {}, model = SalahChallengeViewModel(SalahChallengeStore(context, wallet))) }
        compose.onNodeWithText("DAILY CHALLENGE").assertExists()
        compose.onNodeWithText("GAME MODES").performScrollTo().assertExists()
    }

    @Test
    fun archeryMenuOffersEveryMode() {
        compose.setContent { ArcheryMenuScreen(onBack = {}, vm = ArcheryViewModel(ArcheryStore(context), wallet, session, online)) }
        compose.onNodeWithText("Classic levels").assertExists()
        compose.onNodeWithText("Online 1v1").performScrollTo().assertExists()
    }

    @Test
    fun battleLobbyOffersBotPractice() {
        val lobby = BattleLobbyViewModel(BattleRepository(session, notifier, online, wallet), SavedStateHandle(mapOf("game" to "quran")))
        compose.setContent { QuranBattleUsThem(onBack = {}, vm = lobby) }
        compose.onNodeWithText("Quran Battle").assertExists()
        compose.onNodeWithText("🤖 Rookie Bot").performScrollTo().assertExists()
    }

    @Test
    fun recitationCentreOffersPracticeAndRooms() {
        val battle = BattleRepository(session, notifier, online, wallet)
        val repo = RecitationRepository(context, battle, AiStore(context), wallet, notifier)
        compose.setContent { RecitationCenterScreen(onBack = {}, vm = RecitationHomeViewModel(repo)) }
        compose.onNodeWithText("🎧 PRACTICE WITH THE AI JUDGE").assertExists()
        compose.onNodeWithText("CREATE ROOM").performScrollTo().assertExists()
    }

    @Test
    fun archeryLobbyOffersAQuickMatch() {
        compose.setContent { ArcheryOnlineScreen(onBack = {}, vm = ArcheryOnlineViewModel(online, ArcheryStore(context))) }
        compose.onNodeWithText("⚡ QUICK MATCH").assertExists()
    }
}
