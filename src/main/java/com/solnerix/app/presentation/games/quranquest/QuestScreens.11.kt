package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
private fun MiniMap(world: QuestWorld, zone: Zone, store: QuestStore) {
    // read so the map recomposes with each world frame
    val frameTick = world.frame
    Box(modifier = Modifier
        .size(104.dp)
        .clip(RoundedCornerShape(18.dp))
        .background(Color(0xAA0B1324)).border(1.dp, QGold.copy(alpha = 0.5f), RoundedCornerShape(18.dp))) {
        Canvas(
            Modifier
                .fillMaxSize()
                .padding(8.dp)
                .rotate(0f)
        ) {
            // Maps the zone's extent from -size to +size onto the canvas width. For example,
            // zone.size 50 and width 176 px give scale 1.76, so x = 50 lands on the right edge.
            // Height uses the same scale, so a non-square canvas distorts nothing but crops or
            // pads vertically.
            val scale = size.width / (zone.size * 2f)
            // zone coordinates to canvas position, origin at the centre
            fun mp(x: Float, z: Float) = Offset(
                size.width / 2f + x * scale, size.height / 2f - z * scale
            )
            drawRect(
                Color(0x22FFFFFF), topLeft = Offset.Zero, size = size, style = Stroke(2f)
            )
            // Other prop kinds are left off the map; radius grows with p.s.
            for (p in zone.props) when (p.kind) {
                PropKind.HOUSE, PropKind.TENT, PropKind.SHELF -> drawCircle(
                    Color(0x44FFFFFF), p.s * (2.5f * scale), mp(p.x, p.z)
                )

                PropKind.DOME_HALL -> drawCircle(
                    Color(0x44FFFFFF), p.s * (5f * scale), mp(p.x, p.z)
                )

                else -> Unit
            }
            // gate
            mp(zone.gateX, zone.gateZ).let { g ->
                drawRect(
                    if (store.gateOpen(zone)) QGold else Color(0xFF7A8090),
                    topLeft = g - Offset(6f, 3f),
                    size = Size(12f, 6f)
                )
            }
            // npcs
            for (npc in zone.npcs) drawCircle(
                if (store.isDone(npc.quest.id)) QRight else QGold, 4.5f, mp(npc.x, npc.z)
            )
            // checkpoints
            for ((cx, cz) in world.snapshot().checkpoints) {
                // Filled dot with an outer ring.
                drawCircle(Color(0xFFFFE9A8), 4f, mp(cx, cz))
                drawCircle(QGold, 7f, mp(cx, cz), style = Stroke(1.5f))
            }
            // player
            mp(world.px, world.pz).let { pp ->
                val r = Math.toRadians((90f - world.heading).toDouble())
                // Heading 0 points up and increases clockwise: r = 90 - heading turns it into a
                // math angle, and sin is negated because canvas y grows downward.
                val nose = pp + Offset(
                    cos(r).toFloat() * 7f, -sin(r).toFloat() * 7f
                )
                // Back corners sit ±2.5 rad from the nose on a shorter radius, giving a narrow
                // arrowhead.
                val l = pp + Offset(
                    cos(r + 2.5).toFloat() * 5f, -sin(r + 2.5).toFloat() * 5f
                )
                val ri = pp + Offset(
                    cos(r - 2.5).toFloat() * 5f, -sin(r - 2.5).toFloat() * 5f
                )
                drawPath(Path().apply {
                    moveTo(nose.x, nose.y); lineTo(l.x, l.y); lineTo(ri.x, ri.y); close()
                }, Color.White)
            }
        }
    }
}
