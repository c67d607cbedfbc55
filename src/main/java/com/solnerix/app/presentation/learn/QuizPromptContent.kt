/*
 * Draws the body of a quiz question card inside a caller's Column: the text prompt, then a large
 * Arabic rendering when one exists, then, for questions with audio, a tappable circular button
 * that replays that audio through the Speaker passed in. Because LearnCard is an extension on
 * ColumnScope, it has to be called from within a Column, which stacks these pieces vertically.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker

/** Question card: the prompt, an optional large Arabic prompt, and for audio questions a round
 *  replay button with a hint below it. */
internal class QuizPromptContent(
    private val q: QuizQuestion,
    private val c: LearnColors,
    private val voice: Speaker,
) {
    @Composable
    fun ColumnScope.LearnCard() {
        Text(q.prompt, color = c.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // Skipped entirely when arabicPrompt is null, so text-only questions show just the prompt
        // line.
        q.arabicPrompt?.let { ArabicText(it, fontSize = 84.sp, color = c.accent, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth()) }
        // The spacer, replay button and hint are shown together, and only when audio is non-null.
        if (q.audio != null) {
            Spacer(Modifier.height(12.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // An 84 dp circle filled with the accent colour at 14% opacity; tapping it passes
                // this question's audio to say with the Speaker given at construction.
                Box(
                    Modifier.size(84.dp).clip(CircleShape).background(c.accent.copy(alpha = 0.14f))
                        .clickable { say(voice, q.audio) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.VolumeUp, contentDescription = "Play again", modifier = Modifier.size(40.dp), tint = c.accent)
                }
            }
            Text("Tap to hear again", modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                color = c.sub, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}
