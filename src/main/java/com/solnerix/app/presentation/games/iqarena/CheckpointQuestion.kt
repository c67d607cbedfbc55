/*
 * Shows a checkpoint question inside a column: a gold heading, the prompt, and then one
 * full-width, rounded, tappable box for each option. Each box gets its own CheckpointAnswerAction,
 * built with that option's index and the same shared state holders. A tap therefore updates the
 * correct count, the report, the current question and the pause flag that the caller passed in.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnerix.app.i18n.Text

@Composable
internal fun ColumnScope.CheckpointQuestion(
    q: KQ,
    correct: MutableIntState,
    report: MutableState<String?>,
    question: MutableState<KQ?>,
    paused: MutableState<Boolean>,
) {
    Text("📡 Checkpoint question", color = UGold, fontWeight = FontWeight.Black)
    Text(q.prompt, color = Color.White, fontWeight = FontWeight.Bold)
    
    // The index i from forEachIndexed is what CheckpointAnswerAction compares with q.answer, so
    // the order of options must match the answer index.
    q.options.forEachIndexed { i, option ->
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x22FFFFFF))
                    .clickable(
                        onClick =
                            CheckpointAnswerAction(
                                index = i,
                                q = q,
                                correct = correct,
                                report = report,
                                question = question,
                                paused = paused,
                            )
                    )
                    .padding(12.dp)
        ) {
            Text(option, color = Color.White)
        }
    }
}
