/*
 * Passes the engine the seconds between consecutive frame timestamps, keeping the previous
 * timestamp in a shared LongRef.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import kotlin.jvm.internal.Ref

internal class FrameTicker(
    private val last: Ref.LongRef,
    private val engine: BattleEngine,
) : (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        // Zero means there was no earlier frame, so the first call only stores the time; frames
        // 16,000,000 ns apart tick 0.016 s.
        if (last.element != 0L) {
            engine.tick((frameTime - last.element) / 1_000_000_000f)
        }
        last.element = frameTime
    }
}
