package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private val QGold: Color = Color(0xFFF2C14E)
private val QInk: Color = Color(0xFFEAF0FA)
private val QDim: Color = Color(0xFF9AA8BF)

/* ===== Puzzle: tap the pieces into order, one slot after another ===== */

@Composable
private fun PuzzleBoard(run: QuestRun) {
    val q = run.current
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Slots
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // One slot is drawn per option from the start. Slot i shows the i-th placed piece, and
            // getOrNull leaves later slots empty instead of throwing while placed is shorter.
            for (i in q.options.indices) {
                val w = run.placed.getOrNull(i)
                Row(
                    modifier = Modifier.fillMaxWidth().height(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (w != null) QGold.copy(alpha = 0.18f) else Color(0x10FFFFFF))
                        .border(
                            1.dp,
                            if (w != null) QGold.copy(alpha = 0.6f) else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Slot labels start at 1 while indices start at 0.
                    Text("${i + 1}", color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.width(12.dp))
                    // An empty slot keeps its fixed 44dp height, so the list does not shift as
                    // pieces fill in.
                    Text(w ?: "", color = QInk, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        Text("Tap in order:", color = QDim, fontSize = 12.sp)
        // Available pieces
        val remaining = run.pool.filter { it !in run.placed }
        // Pieces are matched by their text. Once a text is placed, every pool entry with that same
        // text drops out of the row. The row is empty when all pieces are placed.
        FlowRowCompat(remaining) { w ->
            Text(
                text = w,
                modifier = Modifier.clip(RoundedCornerShape(12.dp))
                    .background(
                        Brush.verticalGradient(listOf(Color(0xFFFFE08A), Color(0xFFE6A92A)))
                    )
                    .clickable { PuzzlePieceTapped(run, w) }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color(0xFF3E2A00), fontSize = 14.sp, fontWeight = FontWeight.ExtraBold
            )
        }
    }
}
