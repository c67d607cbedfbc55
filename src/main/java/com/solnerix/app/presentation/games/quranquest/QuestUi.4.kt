package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private val QInk = Color(0xFFEAF0FA); private val QDim = Color(0xFF9AA8BF)
private val QRight = Color(0xFF2ECC71); private val QWrong = Color(0xFFE0435D)

// Draws the selectable answer options of a quiz question.
@Composable
private fun Options(run: QuestRun) {
    val q = run.current
    // Labels follow display position, so a question with more than five options would index past
    // this list.
    val letters = listOf("A", "B", "C", "D", "E")
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // order maps each displayed position to an original option index; choose receives the
        // display position, while answer, wrongPicks and eliminated compare against the original
        // index.
        run.order.forEachIndexed { pos, origIdx ->
            val eliminated = run.eliminated == origIdx && !run.solved
            val wrong = origIdx in run.wrongPicks
            val correct = run.solved && origIdx == q.answer
            // correct is checked first, so after solving the answer always gets the success
            // colours.
            val bg = when {
                correct -> QRight.copy(0.25f)
                wrong -> QWrong.copy(0.18f)
                else -> Color(0x18FFFFFF)
            }
            val br = when {
                correct -> QRight
                wrong -> QWrong.copy(0.7f)
                else -> Color(0x33FFFFFF)
            }
            // Taps are disabled once solved, or for an option already picked wrong or eliminated,
            // so each option can be chosen at most once.
            Row(
                modifier = Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(14.dp))
                    .background(bg).border(1.5.dp, br, RoundedCornerShape(14.dp))
                    .clickable(enabled = !run.solved && !wrong && !eliminated, onClick = { run.choose(pos) })
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(30.dp).clip(CircleShape)
                        .background(when { correct -> QRight; wrong -> QWrong; else -> Color(0x33F2C14E) }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(letters[pos], color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Black)
                }
                Spacer(Modifier.width(12.dp))
                Text(
                    q.options[origIdx], color = if (eliminated) QDim.copy(0.35f) else QInk,
                    fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f)
                )
                if (correct) Icon(Icons.Filled.CheckCircle, null, tint = QRight)
                if (wrong) Icon(Icons.Filled.Cancel, null, tint = QWrong)
            }
        }
    }
}
