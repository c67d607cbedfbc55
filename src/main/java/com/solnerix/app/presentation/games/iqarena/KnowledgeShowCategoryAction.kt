/*
 * Starts a round for the chosen category: it draws a question from CrossBanks with a
 * nanoTime-seeded Random, clears any earlier pick, and has the host announce the value, e.g. 100
 * points at step 0.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.random.Random

class KnowledgeShowCategoryAction(
    private val c: Cat,
    private val q: MutableState<KQ?>,
    private val picked: MutableState<Int?>,
    private val step: MutableIntState,
    private val host: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        setQuestion(q, CrossBanks.of(c, Random(System.nanoTime())))
                        setPicked(picked, null)
                        setHost(host, "${c.label}, for ${(stepOf(step) + 1) * 100} points. The clock starts now!")
    }
}
