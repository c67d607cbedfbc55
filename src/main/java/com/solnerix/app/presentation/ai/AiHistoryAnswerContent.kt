/*
 * Renders one saved AI answer inside a column. It shows the question as a bold title, then an
 * answer body that expands on tap, then its sources, then a row with the time and share, copy and
 * delete buttons. The class only holds its four references. Content must run in a ColumnScope, and
 * deletion goes through the view model.
 */
package com.solnerix.app.presentation.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class AiHistoryAnswerContent(
    private val answer: SavedAnswer,
    private val palette: SalahPalette,
    private val context: Context,
    private val model: AiHomeViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
        // Content is a member extension, so plain this is the ColumnScope; the labelled this
        // copies the class fields into locals.
        val answer = this@AiHistoryAnswerContent.answer
        val palette = this@AiHistoryAnswerContent.palette
        val context = this@AiHistoryAnswerContent.context
        val model = this@AiHistoryAnswerContent.model
        Text(
            answer.question.ifBlank { "Answer" },
            color = palette.green,
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(6.dp))
        // Starts collapsed, and the flag lives only in this composition, so it resets when the
        // item leaves and re-enters composition.
        var expanded by remember { mutableStateOf(false) }
        // Tapping the body switches between the full MarkdownText rendering at size 14 and a
        // four-line plainAnswer preview cut with an ellipsis.
        Box(Modifier.clickable { expanded = !expanded }) {
            if (expanded) MarkdownText(answer.answer, 14)
            else Text(
                answer.answer.plainAnswer(), color = palette.text,
                fontSize = 14.sp, lineHeight = 20.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The sources line is left out when there are none; otherwise sources are joined with a
        // middle dot, so ["A", "B"] shows as 📖 A · B.
        if (answer.sources.isNotEmpty()) {
            Text(
                buildString {
                    append("📖 ")
                    append(answer.sources.joinToString(" · "))
                },
                color = palette.subtext, fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 6.dp),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the time all remaining width, which pushes the three buttons to the
            // row's end.
            Text(answer.time.shortTime(), color = palette.subtext, fontSize = 11.sp, modifier = Modifier.weight(1f))
            // Share sends plain text through the system chooser, built with the view model's
            // current arabic flag.
            IconButton(onClick = {
                val i = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, buildAnswerShare(answer, model.arabic.value))
                }
                context.startActivity(Intent.createChooser(i, null))
            }) { AnswerShareIcon(palette) }
            // Copy always builds the text with the arabic flag false, whatever the setting; if no
            // clipboard service is returned, the copy is skipped.
            IconButton(onClick = {
                val cm = context.getSystemService(ClipboardManager::class.java)
                cm?.setPrimaryClip(
                    ClipData.newPlainText(
                        "ai-answer",
                        buildAnswerShare(answer, false),
                    ),
                )
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
            }) { AnswerCopyIcon(palette) }
            // Removal is delegated to the view model.
            IconButton(onClick = { model.removeAnswer(answer) }) {
                androidx.compose.material3.Icon(
                    Icons.Filled.Delete, "Delete",
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}
