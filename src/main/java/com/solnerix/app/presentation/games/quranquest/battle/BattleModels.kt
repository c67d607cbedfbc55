package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.presentation.games.iqarena.KnowledgePlan
import com.solnerix.app.presentation.games.iqarena.Passages
import com.solnerix.app.presentation.games.iqarena.PassageKind
import com.solnerix.app.presentation.games.livequiz.LiveQuizPlan
import com.solnerix.app.presentation.games.quranquest.Difficulty
import kotlin.random.Random

/**
 * Starting rating and the rating change for a win or a loss.
 */
const val START_RATING = 1000
const val WIN_RATING = 25
const val LOSS_RATING = -20

/** Builds the rounds for [game] from [seed]; unknown games fall back to [BattlePlan]. */
fun planFor(game: String, seed: Long, cat: String = "mixed"): List<BRound> = when (game) {
    "alphabet" -> AlphabetPlan.build(seed)
    "knowledge" -> KnowledgePlan.build(seed)
    "quiz" -> LiveQuizPlan.build(seed, cat)
    else -> BattlePlan.build(seed)
}

/** A recall round: up to five shuffled questions from one random passage, each with shuffled options. */
fun recall(
    i: Int,
    mystery: Boolean,
    d: Difficulty,
    rnd: Random,
    kind: PassageKind? = null,
    label: String? = null,
): BRound {
    val passage = Passages.random(rnd, kind)
    // A passage with fewer than five questions gives a shorter round.
    val items = passage.questions.shuffled(rnd).take(5).map { kq ->
        val order = kq.options.indices.shuffled(rnd)
        // Moves the answer index to its shuffled position. Options A,B,C with answer 0 and order
        // [2,0,1] show C,A,B with answer 1.
        BItem(kq.prompt, order.map { kq.options[it] }, order.indexOf(kq.answer), kq.explain, kq.ref)
    }
    return BRound(i, RoundType.RECALL, mystery, d, items, 12, label,
        if (label != null) passage.kind.emoji else null, passage)
}
