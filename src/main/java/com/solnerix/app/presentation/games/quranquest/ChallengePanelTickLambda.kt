/*
 * Turns successive nanosecond frame timestamps into elapsed seconds for QuestRun.tick, skipping
 * the first frame because there is no previous time yet.
 */
package com.solnerix.app.presentation.games.quranquest

import kotlin.jvm.internal.Ref

private class ChallengePanelTickLambda(private val last: Ref.LongRef, private val run: QuestRun) : (Long) -> Unit {
    override fun invoke(t: Long) {
        if (last.element != 0L) run.tick((t - last.element) / 1_000_000_000f)
        last.element = t
    }
}
