/*
 * Renders a mentor report inside a column: the quoted message, a strengths list shown only when it
 * has entries, and a practice list where each category row carries a "Train ›" link that navigates
 * with go. Both lists use the same star scale.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

class MentorReportCardContent(private val report: MentorReport) {
    @Composable
    fun ColumnScope.Content() {
        Text("🤖 \"${report.message}\"", color = UInk, fontSize = 14.sp, lineHeight = 20.sp)
        if (report.strengths.isNotEmpty()) {
            Text("Your strengths", color = UGreen, fontWeight = FontWeight.Black)
            // Stars come from integer division: a score of 0 or 20 gives one star, 21 gives two,
            // and 100 gives five (100 / 21 = 4, plus one).
            report.strengths.forEach { (c, s) -> Text("${c.emoji} ${c.label}  ${"⭐".repeat(s / 21 + 1)}", color = Color.White) }
        }
        // Unlike the strengths heading, this one is drawn even when the practice list is empty.
        Text("Needs practice", color = UGold, fontWeight = FontWeight.Black)
        report.practice.forEach { (c, s) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${c.emoji} ${c.label}  ${"⭐".repeat(s / 21 + 1)}",
                    modifier = Modifier.weight(1f), color = Color.White)
                // Practice goes where practiceRoute sends the category.
                Text("Train ›", modifier = Modifier.clickable { go(practiceRoute(c)) },
                    color = UCyan, fontWeight = FontWeight.Bold)
            }
        }
    }
}
