package com.solnerix.app.presentation.learn

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.i18n.Text

/* Progress card content: one row per day of the alphabet plan, followed by the week plan lines. */

internal class LearnProgressContent(
    private val store: LearnProgressStore,
    private val colors: LearnColors
) {
    /**
     * Declared on ColumnScope, so it can only be called from inside a Column's content.
     */
    @Composable
    fun ColumnScope.invoke() {
        // ─── Alphabet plan: a day is checked once all of its letters are learned ───
        val avail = store.lettersLearned()
        ArabicCurriculum.alphabetPlan.forEachIndexed { i, lets ->
            val allLearned = lets.all { sym -> ArabicCurriculum.letter(sym)?.index in avail }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                    }
                    .padding(vertical = 8.dp)
            ) {
                Text(if (allLearned) "✅" else "⬜", fontSize = 16.sp)
                Spacer(Modifier.width(10.dp))
                // Days are numbered from 1, so index 0 shows as "Day 1".
                Text(
                    "Day ${i + 1}",
                    color = colors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                ArabicText(lets.joinToString("  "), fontSize = 22.sp)
            }
        }

        Spacer(Modifier.height(6.dp))
        // The first weekPlan entry is skipped, and only the lines after it are listed.
        ArabicCurriculum.weekPlan.drop(1).forEach { line ->
            Text(line, color = colors.sub, fontSize = 13.sp,
                 modifier = Modifier.padding(vertical = 3.dp))
        }
    }

}
