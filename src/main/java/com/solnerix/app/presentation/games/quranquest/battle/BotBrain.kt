/*
 * Builds a bot's full answer list once, at construction, from the round plan. The bot answers
 * correctly with probability skill and takes random think times per round type. The same plan,
 * skill and seed always yield the same answers.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import kotlin.random.Random

/**
 * Bot opponent — pre-plays the whole match up front from a seed. Accuracy roughly follows skill.
 */
class BotBrain(plan: List<BRound>, skill: Float, seed: Long) {
    val answers: List<Ans>

    init {
        // The seed is mixed with a fixed constant before it drives the generator.
        val rng = Random(seed xor 0x5deece66dL)
        val out = ArrayList<Ans>()
        for (r in plan) {
            if (r.type == RoundType.LIGHTNING) {
                var t = 0f
                var i = 0
                while (true) {
                    // Each answer takes 1800 ms plus a random amount scaled by (1.3 − skill). At
                    // skill 0.8 that is 1800 plus up to about 2100 ms.
                    val ms = (1800 + rng.nextInt(4200) * (1.3f - skill)).toLong()
                    t += ms / 1000f
                    // t holds cumulative seconds, so the answer that would overrun the round's
                    // length is dropped and the loop ends.
                    if (t > r.seconds) break
                    out.add(Ans(r.index, i++, rng.nextFloat() < skill, ms, 0, t))
                }
                continue
            }
            r.items.forEachIndexed { i, _ ->
                val ok = rng.nextFloat() < skill
                val think = when (r.type) {
                    RoundType.PUZZLE -> 6000 + rng.nextInt(12000)
                    RoundType.TRUE_FALSE -> 1400 + rng.nextInt(3600)
                    else -> 1800 + rng.nextInt(5200)
                }.toLong()
                // A think time that reaches the round's length becomes an unanswered item with ms
                // −1.
                if (think >= r.seconds * 1000L) {
                    out.add(Ans(r.index, i, false, -1L))
                    return@forEachIndexed
                }
                out.add(
                    when (r.type) {
                        // A missed puzzle is still marked correct half the time, with 1–3 w added.
                        RoundType.PUZZLE -> Ans(r.index, i, ok || rng.nextFloat() < 0.5f, think,
                            if (ok) 0 else 1 + rng.nextInt(3))
                        RoundType.WORD_HUNT -> Ans(r.index, i, true, think, if (ok) 0 else 1)
                        else -> Ans(r.index, i, ok, think)
                    }
                )
            }
        }
        answers = out
    }
}
