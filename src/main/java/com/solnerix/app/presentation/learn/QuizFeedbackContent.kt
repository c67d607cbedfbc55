/*
 * Shows the verdict after a quiz answer, with a coloured headline and, for a wrong answer, the
 * question's explanation. It reads chosen and question when it is composed, so it shows whatever
 * those states hold at that point.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

private class QuizFeedbackContent(
    private val ok: Boolean,
    private val colors: LearnColors,
    private val chosen: MutableState<Int?>,
    private val question: MutableState<QuizQuestion>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // A correct answer shows the XP message in the good colour, and any other answer uses the
        // bad colour. Among wrong outcomes, chosen equal to -1 shows the time's up text, and any
        // other value shows not quite.
        Text(
            if (ok) {
                "✓ Correct!  +2 XP"
            } else if (chosen.value ==
                -1
            ) {
                "⏱ Time's up"
            } else {
                "✗ Not quite"
            },
            color = if (ok) colors.good else colors.bad,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The explanation appears only after a wrong answer or a timeout, and only when it has
        // visible text, so a blank explain adds neither the spacer nor the text.
        if (!ok && (question.value.explain).isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(question.value.explain, color = colors.text, fontSize = 13.sp)
        }
    }
}
