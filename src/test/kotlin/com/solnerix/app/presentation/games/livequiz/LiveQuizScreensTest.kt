/*
 * Compose UI tests of the Live Quiz home, the Arena Cup and category practice, run as the
 * signed-in user amal. The repositories are wired the way the app would wire them, over one
 * LearnProgressStore wallet that starts empty. Screens are driven by taps, and a cup round's
 * result is handed straight to the view model.
 */
package com.solnerix.app.presentation.games.livequiz

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.withComposeHost
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Live Quiz home, the Arena Cup and practice by category, on their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveQuizScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val wallet = LearnProgressStore(context)
    /**
     * setUser runs when the field is initialised, so every repository built below sees amal as the
     * signed-in user.
     */
    private val session = UserSession(context).apply { setUser(RegisteredUser(username = "amal", firstName = "Amal")) }
    private val notifier = NotificationStore()
    private val battle = BattleRepository(session, notifier,
        ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier), wallet)
    private val tours = QuizTournamentRepository(context, battle, wallet, notifier)
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun theHomeRanksMeUnderTheTopPlayerAndOpensACategory() {
        // A single rating document for zaid at 1400 is written before the home loads, so he should
        // rank above amal.
        FirebaseFirestore.getInstance().collection("live_quiz_ratings").document("zaid").set(mapOf("name" to "Zaid", "rating" to 1400))
        compose.setContent { LiveQuizHome(onBack = {}, vm = LiveQuizHomeViewModel(battle, tours, wallet)) }
        // amal has 0 coins and a rating of 1000, and ranks second behind zaid's 1400.
        compose.onNodeWithText("🪙 0 · rating 1000 · #2").assertExists()
        compose.onNodeWithText("Zaid").performScrollTo().assertExists()
        compose.onNodeWithText("🕌 Salah").performScrollTo().performClick()
        // The category page's count line is built from LiveBank.count for SALAH.
        compose.onNodeWithText("${LiveBank.count(QuizCat.SALAH)} questions with references (Quran ayah or hadith source).").assertExists()
    }

    @Test
    fun theCupRefusesAnEntryFeeTheWalletCantPayAndAWonRoundPays() {
        // With the holder's entry set to 100 and a wallet at 0 coins, the first entry attempt is
        // refused.
        val vm = ArenaCupViewModel(LiveCupHolder().apply { entry = 100 }, wallet, tours, session)
        compose.setContent { ArenaCupScreen(onBack = {}, vm = vm) }
        compose.onNodeWithText("ENTER THE CUP").performScrollTo().performClick()
        compose.onNodeWithText("The entry fee is 100 coins — you have 0.").assertExists()
        // Tapping FREE lets the second attempt enter without a fee.
        compose.onNodeWithText("FREE").performClick()
        compose.onNodeWithText("ENTER THE CUP").performScrollTo().performClick()
        compose.onNodeWithText("PLAY YOUR MATCH").performScrollTo().performClick()
        // The round's quiz hands its result over as a perfect round at once would.
        compose.runOnIdle { vm.finish(GameResult(8, 8, 0, 500, 8, 800)) }
        compose.onNodeWithText("Win! +20 coins").assertExists()
        // 1000 / 20 + 30 = 80 and 80 / 10 = 8, so the wallet expects the 20 win coins plus 8,
        // which is 28.
        assertEquals(20 + (1000 / 20 + 30) / 10, wallet.coins)
    }

    @Test
    fun aPracticeRoundAnsweredRightScoresTenOfTen() {
        val vm = QuizPracticeViewModel(wallet)
        compose.setContent { QuizPracticeScreen("salah", onBack = {}, vm = vm) }
        // This rebuilds the view model's question order by shuffling the same solo bank with a
        // Random seeded from vm.seed, so it holds only while the view model shuffles that bank
        // with that seed and takes the first 10.
        LiveBank.solo(QuizCat.SALAH).shuffled(Random(vm.seed)).take(10).forEach { q ->
            compose.onNodeWithText(q.options[q.answer]).performScrollTo().performClick()
            // 1500 ms on the test clock moves the practice on to the next question.
            compose.mainClock.advanceTimeBy(1500)
        }
        compose.onNodeWithText("✅ 10 of 10 correct").assertExists()
        // Ten right answers out of ten give an average of 100 for "live_quiz".
        assertEquals(100, wallet.averageScore("live_quiz"))
    }
}
