/*
 * Checks the salah challenge game through SalahPlayViewModel and SalahChallengeStore. Finishing a
 * level pays a reward, records stars and unlocks the next level, and the daily mode adds a bonus
 * only once a day. The home screen shows the stored stars, and quiz questions keep their right
 * answer after shuffling. Every view model in a test is built by play over the one store field, so
 * a result finished by one is read back by the next one and by the home screen.
 */
package com.solnerix.app.presentation.games.salahchallenge

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.presentation.games.livequiz.LiveBank
import com.solnerix.app.presentation.games.livequiz.QuizCat
import com.solnerix.app.withComposeHost
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SalahChallengeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Wraps a LearnProgressStore on the same context. It is the state that every play() view model
     * and the home model in a test read and write.
     */
    private val store = SalahChallengeStore(context, LearnProgressStore(context))
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * The level is passed as a string and defaults to "0", the first level.
     */
    private fun play(mode: String, level: String = "0") = SalahPlayViewModel(store, SavedStateHandle(mapOf("mode" to mode, "level" to level)))

    @Test
    fun aStarredOrderLevelUnlocksTheNextOne() {
        val vm = play("order")
        assertFalse(store.unlocked(1))
        // The last SResult value, 2, is what the home later shows as 2 earned stars. The reward
        // asserted next is 50, written as 10 * 2 + 15 * 2.
        vm.finish(SResult(300, 5, 5, 0, 20, 2))
        assertEquals(10 * 2 + 15 * 2, vm.reward!!.second)
        // Level 1 is locked before the finish. newBest, the unlock and hasNext are all checked
        // after that one finish.
        assertTrue(vm.newBest && store.unlocked(1) && vm.hasNext())
        // next() moves to level index 1 and clears the previous result.
        vm.next()
        assertEquals(1, vm.levelIndex)
        assertEquals(null, vm.result)
    }

    @Test
    fun theDailyChallengePaysItsBonusOnceADay() {
        // The first daily finish earns 10 * 2 + 50 = 70 and starts the streak at 1.
        val first = play("daily").apply { finish(SResult(500, 10, 12, 2, 90, 2)) }
        assertEquals(10 * 2 + 50, first.reward!!.second)
        assertEquals(1, store.streak)
        // A second daily finish on the same day earns only 10 * 3 = 30, because the 50 bonus is
        // not paid again.
        val second = play("daily").apply { finish(SResult(600, 12, 12, 0, 80, 3)) }
        assertEquals(10 * 3, second.reward!!.second)
        // A mode string the game doesn't know falls back to SMode.QUIZ.
        assertEquals(SMode.QUIZ, play("nonsense").mode)
    }

    @Test
    fun theHomeShowsEarnedStarsAndTheLevelTheyUnlocked() {
        // The finish is played first, so the home reads 2 stars and the unlocked second level from
        // the store.
        play("order").finish(SResult(300, 5, 5, 0, 20, 2))
        compose.setContent { SalahChallengeHome(onBack = {}, model = SalahChallengeViewModel(store)) }
        compose.onNodeWithText("2/${store.maxStars}").assertExists()
        // Level 2 is levels[1]. Its row is scrolled into view before the enabled check.
        compose.onNodeWithText("Level 2 · ${SalahContent.levels[1].title}", substring = true).performScrollTo().assertIsEnabled()
    }

    @Test
    fun quizQuestionsKeepTheirAnswerAfterShuffling() {
        // Maps each SALAH prompt in the live quiz bank to the text of its correct option, so
        // answers are compared by text and not by index.
        val right = LiveBank.of(QuizCat.SALAH).associate { it.prompt to it.options[it.answer] }
        // Random(3) fixes the shuffle. Only prompts that also come from the bank can be checked.
        val qs = SalahContent.questions(SMode.QUIZ, Random(3)).filter { it.prompt in right }
        // Guards against an empty filter result, which would let the next check pass without
        // testing anything.
        assertTrue(qs.isNotEmpty())
        // After shuffling, the answer index must still point at the same option text as in the
        // bank.
        qs.forEach { assertEquals(right[it.prompt], it.options[it.answer]) }
    }
}
