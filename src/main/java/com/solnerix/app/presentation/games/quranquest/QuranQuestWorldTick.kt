package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref

private class QuranQuestWorldTick(
    private val last: Ref.LongRef,
    private val world: QuestWorld,
    private val renderer: QuestGLRenderer,
    private val latestResumed: State<Boolean>,
) : (Long) -> Unit {
    /**
     * Frame callback; deltas are divided by 1e9, so frames 16_666_667 ns apart tick about 0.0167
     * s.
     */
    override fun invoke(nanos: Long) {
        // The first frame only records its timestamp; later frames advance the world by the elapsed seconds.
        if (last.element != 0L && latestResumed.value) world.tick((nanos - last.element) / 1_000_000_000f)
        // Updated even while not resumed, so resuming advances by one frame gap, not the whole
        // pause.
        last.element = nanos
        renderer.snap = world.snapshot()
    }
}
