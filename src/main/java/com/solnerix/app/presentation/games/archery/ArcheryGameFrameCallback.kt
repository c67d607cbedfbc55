package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.State
import com.solnerix.app.presentation.games.archery.gl.ArcheryGLRenderer
import kotlin.jvm.internal.Ref

/** Per-frame step: advances the engine by the elapsed time, then hands a fresh snapshot to the renderer. */
internal class ArcheryGameFrameCallback(
    private val last: Ref.LongRef,
    private val engine: ArcheryEngine,
    private val renderer: ArcheryGLRenderer,
    private val latestResumed: State<Boolean>,
) : (Long) -> Unit {
    override fun invoke(now: Long) {
        // No tick on the first frame or while paused; the frame time is still recorded.
        if (last.element != 0L && latestResumed.value) {
            // Nanoseconds to seconds: a 16,666,667 ns gap gives about 0.0167 s.
            engine.tick((now - last.element) / 1_000_000_000f)
        }
        // Recorded even while paused, so resuming never yields one oversized step.
        last.element = now
        // Snapshot is pushed every frame, paused or not.
        renderer.snap = engine.snapshot(1000f)
    }
}
