package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.random.Random

/**
 * The Alphabet Cup: a 32-player single-elimination knockout. Thirty-one AI
 * rivals are lined up behind your player; each round you face one rival and
 * the loser is knocked out for good. Survive five rounds and you lift the cup.
 *
 * Opponents are *simulated* with a skill-scaled score, so the bracket runs fast —
 * you only ever play your own match.
 */
class AlphabetCup(seed: Long, myName: String, myRating: Int) {

    private val rnd = Random(seed)

    val me = Entrant(0, myName, myRating, 0f, true)
    /**
     * Needs at least 31 names; entrants get ids 1 to 31 and you are id 0.
     */
    val entrants: List<Entrant> = listOf(me) + names.shuffled(rnd).take(31).mapIndexed { i, n ->
        val skill = rnd.nextFloat() * 0.55f + 0.35f
        Entrant(i + 1, n, (800 + 900 * skill).toInt(), skill)
    }

    /** rounds[0] = Round of 32, rounds[1] = Round of 16, then quarter, semi, final. */
    val rounds = mutableStateListOf<List<CupMatch>>()

    var roundIndex by mutableIntStateOf(0); private set
    /**
     * roundIndex stops at 4 because the final produces a single winner and no further round.
     */
    val round: CupRound get() = CupRound.entries[roundIndex.coerceAtMost(4)]
    var eliminated by mutableStateOf(false); private set
    var champion by mutableStateOf<Entrant?>(null); private set

    /** Bumped on every bracket change so Compose re-reads it. */
    var version by mutableIntStateOf(0); private set

    init {
        // Seed by rating and build round one: strongest meets weakest.
        val seeded = entrants.sortedByDescending { if (it.me) myRating else it.rating }
        val firstRound = ArrayList<Entrant>()
        // Pairs seed 1 with 32, 2 with 31, and so on, which needs exactly 32 entrants.
        for (i in 0 until 16) {
            firstRound.add(seeded[i])
            firstRound.add(seeded[31 - i])
        }
        rounds += firstRound.chunked(2) { CupMatch(it[0], it[1]) }
    }

    /** The current faceoff you must win, or null once eliminated / the cup is decided. */
    fun myMatch(): CupMatch? =
        rounds.getOrNull(roundIndex)?.firstOrNull { it.has(me) && !it.played }

    /** Your current opponent. */
    fun opponent(): Entrant? = myMatch()?.let { if (it.a.me) it.b else it.a }

    private fun aiScore(e: Entrant): Int {
        // Skill times a roll of 0.82 to 1.12, clamped to 120 to 990; skill 0.6 with mid roll 0.97
        // scores 582.
        val acc = e.skill * (0.82f + rnd.nextFloat() * 0.30f)
        return (acc * 1000).toInt().coerceIn(120, 990)
    }

    /** You scored [myScore] in the current faceoff — simulate the rest and advance. */
    fun submit(myScore: Int) {
        // Fill in every open match this round: you play yours, the AI plays theirs.
        for (m in rounds[roundIndex]) {
            if (m.played) continue
            if (m.has(me)) {
                val foe = if (m.a.me) m.b else m.a
                val foeScore = aiScore(foe)
                if (m.a.me) { m.scoreA = myScore; m.scoreB = foeScore }
                else { m.scoreB = myScore; m.scoreA = foeScore }
            } else {
                m.scoreA = aiScore(m.a)
                m.scoreB = aiScore(m.b)
            }
        }

        // Winners stay in match order, so neighbouring matches feed the same next match.
        val winners = rounds[roundIndex].mapNotNull { it.winner }
        // This is set before the champion check, so losing the final still marks you eliminated.
        if (winners.none { it.me }) { eliminated = true }

        if (winners.size == 1) {
            champion = winners.first()
        } else {
            rounds += winners.chunked(2) { CupMatch(it[0], it[1]) }
            // Incremented only after appending, so rounds[roundIndex] always exists.
            roundIndex++
            // If you're out, the AI rivals finish the bracket without you.
            if (eliminated) advanceAi()
        }
        version++
    }

    private fun advanceAi() {
        while (champion == null) {
            for (m in rounds[roundIndex]) { m.scoreA = aiScore(m.a); m.scoreB = aiScore(m.b) }
            val w = rounds[roundIndex].mapNotNull { it.winner }
            when {
                w.size == 1 -> champion = w.first()
                else -> {
                    rounds += w.chunked(2) { CupMatch(it[0], it[1]) }
                    roundIndex++
                }
            }
        }
    }

    companion object {
        val names = listOf(
            "Ahmad", "Fatima", "Yusuf", "Aisha", "Omar", "Maryam", "Bilal", "Khadija",
            "Hamza", "Zainab", "Ibrahim", "Safiya", "Idris", "Ruqayyah", "Zayd",
            "Sumayyah", "Hasan", "Asma", "Hussain", "Hafsa", "Salman", "Layla",
            "Anas", "Amina", "Tariq", "Nusaybah", "Khalid", "Sakinah", "Musa",
            "Halima", "Yahya", "Rahma", "Isa", "Huda", "Ayyub",
        )
    }
}
