/*
 * Defines the ten-step millionaire prize ladder and builds one question per step, choosing the
 * question type and letter pool by step index. Steps 0–1 draw from difficulty-1 letters, and later
 * steps draw from all letters or difficulty-2+ letters. The returned question is tagged with a
 * 1-based level.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicCurriculum
import kotlin.random.Random

/** Millionaire ladder: 10 steps. */
object MillionaireLadder {
    val steps = listOf(
        "Beginner" to 100, "Beginner" to 200,
        "Easy" to 300, "Easy" to 500,
        "Medium" to 1000, "Medium" to 2000,
        "Hard" to 4000, "Expert" to 8000,
        "Master" to 16000, "Arabic Champion" to 32000,
    )
    /**
     * Indices into steps, not point values.
     */
    val safe = setOf(4, 7)   // 1,000 and 8,000 points (0-indexed 4,7)

    fun question(step: Int, rnd: Random): AwQuestion {
        val L = AwQuestions.letters
        val easy = L.filter { it.difficulty == 1 }
        val hard = L.filter { it.difficulty >= 2 }
        val q = when (step) {
            0, 1 -> AwQuestions.nameOf(easy.random(rnd), L, rnd)          // beginner
            2, 3 -> AwQuestions.whichIs(L.random(rnd), L, rnd)
            4 -> AwQuestions.listen(L.random(rnd), L, rnd)               // medium
            // Picks a letter that starts some curriculum word; if startsWith returns null, falls
            // back to a whichIs question on a hard letter.
            5 -> AwQuestions.startsWith(
                L.filter { l -> com.solnerix.app.data.learn.ArabicCurriculum.words.any { it.letters.first() == l.char } }.random(rnd),
                rnd)
                ?: AwQuestions.whichIs(hard.random(rnd), L, rnd)
            6 -> AwQuestions.wordMeaning(com.solnerix.app.data.learn.ArabicCurriculum.words.random(rnd), rnd) // hard
            7 -> AwQuestions.soundOf(hard.random(rnd), L, rnd)           // expert
            8 -> AwQuestions.initialForm(L.filter { !it.nonJoiner }.random(rnd), rnd)
            else -> AwQuestions.whichIs(hard.filter { ArabicCurriculum.confusablesOf(it).isNotEmpty() }.random(rnd), L, rnd)
        }
        return q.copy(level = step + 1)
    }
}
