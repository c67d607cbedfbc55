/*
 * Handles one press in a pointer-input scope, calling startDraw, then aimBy on each move, then
 * release.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** Press starts the draw, dragging aims, lifting the pointer releases. */
internal suspend fun AwaitPointerEventScope.tapAndAim(engine: ArcheryEngine) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // A press outside READY is ignored and starts no draw.
    if (engine.phase != Phase.READY) return
    engine.startDraw()
    var last = down.position
    while (true) {
        val ev = awaitPointerEvent()
        val ch = ev.changes.firstOrNull() ?: break
        if (!ch.pressed) break
        // Passes only the step since the previous event, e.g. x moving from 100 to 112 gives dx
        // 12.
        engine.aimBy(ch.position.x - last.x, ch.position.y - last.y, size.width.toFloat())
        last = ch.position
        ch.consume()
    }
    engine.release()
}
