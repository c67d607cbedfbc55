/*
 * The two tests share one LearnProgressStore as the coin wallet, plus one session. The compose
 * rule is applied only through the RuleChain that withComposeHost returns. The first test renders
 * the Alphabet Cup screen and drives it by its visible texts. The second builds the Arena Cup view
 * model on a chain of repositories (quiz tournament over battle over archery online) and finishes
 * a lost match directly. It then reads the note and the change in wallet coins.
 */
package com.solnerix.app.presentation.games

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.arabicworld.AlphabetTournamentScreen
import com.solnerix.app.presentation.games.arabicworld.AwStore
import com.solnerix.app.presentation.games.arabicworld.CupHolder
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.presentation.games.arabicworld.TournamentViewModel
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.livequiz.ArenaCupViewModel
import com.solnerix.app.presentation.games.livequiz.LiveCupHolder
import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Alphabet Cup and the Arena Cup: entering a cup shows its first match; prizes follow the round reached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CupsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val wallet = LearnProgressStore(context)
    private val session = UserSession(context)
    /**
     * Not annotated as a rule itself: it takes effect through the chain assigned to rules.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun enteringTheAlphabetCupShowsTheFirstMatch() {
        val vm = TournamentViewModel(AwStore(context, wallet), CupHolder(), session)
        compose.setContent { AlphabetTournamentScreen(onBack = {}, vm = vm) }
        // Scrolls first, so the button is on screen before it is clicked.
        compose.onNodeWithText("ENTER THE CUP").performScrollTo().performClick()
        compose.onNodeWithText("PLAY YOUR MATCH").assertExists()
    }

    @Test
    fun aFirstRoundLossInTheArenaCupPaysNoFinalistPrize() {
        val notifier = NotificationStore()
        // BattleRepository needs an ArcheryOnlineRepository built from the same session, wallet
        // and notifier.
        val battle = BattleRepository(session, notifier,
            ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier), wallet)
        val vm = ArenaCupViewModel(LiveCupHolder(), wallet, QuizTournamentRepository(context, battle, wallet, notifier), session)
        vm.start()
        // Read after start(), so only what finish adds is measured.
        val coins = wallet.coins
        // No correct answers out of 8, all 8 wrong, and a score of 0: a first-round loss.
        vm.finish(GameResult(correct = 0, total = 8, wrong = 8, avgMs = 5000, bestCombo = 0, score = 0))
        assertEquals("Knocked out. Each win still paid +20 coins.", vm.note)
        // Only the match's 30 XP, which the wallet counts as 3 coins.
        assertEquals(coins + 3, wallet.coins)
    }
}
