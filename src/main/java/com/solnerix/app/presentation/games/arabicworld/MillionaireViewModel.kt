/*
 * Runs a ten-question quiz on a points ladder, where the phase decides which calls take effect.
 * begin moves from INTRO to ASK, and lock answers the current question. After a short delay lock
 * records the result and moves to RIGHT or WRONG. next advances from RIGHT, and walkAway can end
 * the game from ASK or RIGHT. finish turns the outcome into XP, coins and stats in the store.
 * Lifelines in used stay spent for the whole game, while removed and poll reset with each
 * question.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MillionaireViewModel @Inject constructor(val store: AwStore) : ViewModel() {

    private val rnd = Random(System.nanoTime())

    var step by mutableIntStateOf(0)        // index 0..9
        private set
    var q by mutableStateOf(MillionaireLadder.question(0, rnd))
        private set
    var phase by mutableStateOf(MPhase.INTRO)
        private set
    var picked by mutableStateOf<Int?>(null)
        private set
    val used: SnapshotStateList<Lifeline> = mutableStateListOf<Lifeline>()
    val removed: SnapshotStateList<Int> = mutableStateListOf<Int>()
    var poll by mutableStateOf<List<Int>?>(null)
        private set
    var hostLine by mutableStateOf("Assalamu alaikum, and welcome to Arabic Millionaire! Ten questions stand between you and the title of Arabic Champion.")
        private set
    var rewardXp by mutableIntStateOf(0); private set
    var rewardCoins by mutableIntStateOf(0); private set

    /**
     * Once the current answer is revealed as right, this is the current step's points; otherwise
     * it is the previous step's points, so during ASK on step 3 it is steps[2].
     */
    val banked: Int get() = if (picked == q.answer && phase != MPhase.LOCKED) MillionaireLadder.steps[step].second
        else if (step == 0) 0 else MillionaireLadder.steps[step - 1].second
    /**
     * Best points among safe indices strictly below step, or 0 if none; for example, with safe
     * index 4 and step 6 it yields steps[4] points.
     */
    val safePoints: Int get() = MillionaireLadder.safe.filter { it < step }
        .maxOfOrNull { MillionaireLadder.steps[it].second } ?: 0

    fun begin() {
        phase = MPhase.ASK
        host("Question 1, for ${MillionaireLadder.steps[0].second} points. ${MillionaireLadder.steps[0].first} level.")
    }

    private fun host(line: String) { hostLine = line }

    fun lock(i: Int) {
        // Setting LOCKED before the delay makes repeated taps return here until the result is
        // known.
        if (phase != MPhase.ASK || i in removed) return
        picked = i; phase = MPhase.LOCKED
        host("Final answer… let's see.")
        viewModelScope.launch {
            delay(1800)
            val right = i == q.answer
            store.recordAnswer(q.letter, q.skill, right)
            if (right) {
                phase = MPhase.RIGHT
                host(if (step == 9) "MashaAllah! You are the Arabic Champion!" else "Excellent! That's correct. ${q.explain}")
                // Only the last question ends the game here; otherwise the player must call next
                // or walkAway.
                if (step == 9) finish(MPhase.WON)
            } else {
                phase = MPhase.WRONG
                host("Not quite. Let's learn why: ${q.explain}")
                finish(MPhase.WRONG)
            }
        }
    }

    fun next() {
        if (phase != MPhase.RIGHT || step >= 9) return
        step += 1
        q = MillionaireLadder.question(step, rnd)
        // Per-question state is cleared, but used lifelines are kept.
        picked = null; removed.clear(); poll = null
        phase = MPhase.ASK
        val (lvl, pts) = MillionaireLadder.steps[step]
        host("Question ${step + 1}, for $pts points. $lvl level." +
            if (step in MillionaireLadder.safe) " Reach this and the points are safe!" else "")
    }

    fun walkAway() {
        if (phase == MPhase.ASK || phase == MPhase.RIGHT) {
            host("A wise choice. You leave with $banked points.")
            finish(MPhase.WALKED)
        }
    }

    private fun finish(p: MPhase) {
        // A score of 8000 gives 40 + 200 = 240 XP and 40 coins.
        val score = when (p) { MPhase.WON -> 32000; MPhase.WALKED -> banked; else -> safePoints }
        rewardXp = 40 + score / 40
        rewardCoins = score / 200
        store.addXp(rewardXp); store.addCoins(rewardCoins)
        // Phase is read before it is reassigned below, so a walk-away after a right answer counts
        // step + 1 questions, and any other case counts step.
        store.saveBest("millionaire", if (p == MPhase.WON) 10 else if (phase == MPhase.RIGHT) step + 1 else step)
        store.bump("shows")
        store.collectAchievements()
        // For WRONG, lock has already set the phase.
        if (p != MPhase.WRONG) phase = p
    }

    fun use(l: Lifeline, say: (String) -> Unit) {
        // Each lifeline works once per game and only while a question is open.
        if (l in used || phase != MPhase.ASK) return
        used.add(l)
        when (l) {
            Lifeline.FIFTY -> {
                val wrong = q.options.indices.filter { it != q.answer }
                removed.addAll(wrong.shuffled(rnd).take(2))
                host("Two wrong answers are gone.")
            }
            Lifeline.AUDIENCE -> {
                // The correct share starts at 0.78 and drops 0.05 per step, with a floor of 0.32,
                // plus up to 0.12 random; at step 0 it falls between 0.78 and 0.90.
                val correct = (0.78f - step * 0.05f).coerceAtLeast(0.32f) + rnd.nextFloat() * 0.12f
                val others = q.options.indices.filter { it != q.answer && it !in removed }
                val rest = 1f - correct
                val weights = others.map { rnd.nextFloat() + 0.2f }
                val sum = weights.sum().coerceAtLeast(0.01f)
                val result = MutableList(q.options.size) { 0 }
                result[q.answer] = (correct * 100).toInt()
                // The rest is split by random weights among options not removed. Removed options
                // stay at 0, and toInt truncation can leave the total below 100.
                others.forEachIndexed { i, o -> result[o] = (rest * 100 * weights[i] / sum).toInt() }
                poll = result
                host("The audience has voted.")
            }
            Lifeline.HINT -> host("Hint: ${q.hint.ifBlank { "Think about the shape and the dots." }}")
            Lifeline.TEACHER -> host("Your teacher says: ${q.letter?.let { "${it.name} is said from ${it.area.title}. ${it.makhraj}" } ?: q.hint}")
            Lifeline.REVEAL -> {
                val a = q.options[q.answer]
                host(
                    if (a.length > 2) "It starts with \"${a.take(1)}\" and has ${a.length} characters."
                    else "Look for: ${q.letter?.let { LetterDots.hint(it) } ?: "the shape"}"
                )
            }
            Lifeline.LISTEN -> {
                // Nothing is spoken if all three are null, but the host line still changes.
                val text = q.speak ?: q.letter?.arabicName ?: q.big
                if (text != null) say(text)
                host("Listen carefully…")
            }
            else -> Unit
        }
    }
}
