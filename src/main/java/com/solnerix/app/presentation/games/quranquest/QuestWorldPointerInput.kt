/*
 * Splits multi-touch input on the world view into two roles: a virtual joystick and a camera drag.
 * A new press in the lower-left area claims the stick while it is free, and its position becomes
 * the stick origin; any other new press claims the look role if that is free. Stick moves write a
 * clamped knob offset and normalized inX/inY into the world, and look moves pass per-event deltas
 * to rotateCamera. Lifting a pointer frees its role.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.unit.dp
import kotlin.math.hypot

internal suspend fun AwaitPointerEventScope.handleWorldPointers(
    world: QuestWorld, stick: MutableState<Offset?>, stickKnob: MutableState<Offset>,
) {
    val stickRadius = 60.dp.toPx()
    var stickId: PointerId? = null
    var lookId: PointerId? = null
    val last = HashMap<PointerId, Offset>()
    while (true) {
        val event = awaitPointerEvent()
        for (c in event.changes) {
            when {
                c.pressed && !c.previousPressed -> {
                    // The stick area is x below 45% of the width and y in the lower half; a press
                    // there while the stick is taken falls through to the look check.
                    if (c.position.x < size.width * 0.45f && c.position.y > size.height * 0.5f && stickId == null) {
                        stickId = c.id
                        stick.value = c.position
                        stickKnob.value = Offset.Zero
                    } else if (lookId == null) {
                        lookId = c.id
                    }
                    last[c.id] = c.position
                }
                c.pressed -> {
                    if (c.id == stickId) {
                        val origin = stick.value ?: c.position
                        var d = c.position - origin
                        val dist = hypot(d.x.toDouble(), d.y.toDouble()).toFloat()
                        // With stickRadius 150px, a 300px drag is scaled by 0.5, so the knob sits
                        // at 150px and inX becomes 1.
                        if (dist > stickRadius) d *= stickRadius / dist
                        stickKnob.value = d
                        world.inX = d.x / stickRadius
                        // Y is negated because dragging up lowers screen y, which should give a
                        // positive inY.
                        world.inY = -d.y / stickRadius
                    } else if (c.id == lookId) {
                        val prev = last[c.id] ?: c.position
                        world.rotateCamera(c.position.x - prev.x, c.position.y - prev.y, size.width.toFloat())
                    }
                    last[c.id] = c.position
                }
                else -> {
                    if (c.id == stickId) {
                        stickId = null; stick.value = null
                        stickKnob.value = Offset.Zero
                        world.inX = 0f; world.inY = 0f
                    }
                    if (c.id == lookId) lookId = null
                    // Dropping the entry keeps a reused pointer id from producing a delta against
                    // an old position.
                    last.remove(c.id)
                }
            }
            c.consume()
        }
    }
}
