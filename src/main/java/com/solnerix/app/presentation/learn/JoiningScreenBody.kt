/*
 * Renders a word-building panel whose only state is the shared snapshot list `built` of letter
 * strings. Each letter tile and each button passes `built` to an action object (LetterAction,
 * DeleteAction, ClearAction, ListenAction) that serves as its click handler. Because the list is
 * snapshot state, any change made through it recomposes the joined word, the parts line and the
 * buttons' enabled flags.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker

/** Word builder: tapped letters are joined and shown as one word. */
class JoiningScreenBody(
    private val colors: LearnColors,
    private val built: SnapshotStateList<String>,
    private val voice: Speaker,
) {
    @Composable
    fun ColumnScope.Content() {
        Text("Tap letters — they join automatically.", color = colors.sub, fontSize = 12f.sp)
        // Joining with no separator lets Arabic text shaping draw the letters in their connected
        // forms, and ifBlank shows an ellipsis while the list is empty or holds only whitespace.
        val word = built.joinToString("")
        ArabicText(
            word.ifBlank { "…" },
            fontSize = 56f.sp,
            color = colors.accent,
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
        )
        if (built.isNotEmpty()) {
            // Shows the separate pieces only once something is built; for example, entries a and b
            // display as "a  +  b".
            ArabicText(
                built.joinToString("  +  "),
                fontSize = 18f.sp,
                color = colors.sub,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // ListenAction is built anew on every recomposition, while Delete and Clear are
            // remembered once at their call site; all three buttons are disabled while `built` is
            // empty.
            LearnButton("Listen", Modifier.weight(1f), enabled = built.isNotEmpty(), icon = Icons.Filled.VolumeUp, onClick = ListenAction(voice, built))
            LearnButton("Delete", Modifier.weight(1f), enabled = built.isNotEmpty(), icon = Icons.AutoMirrored.Filled.Backspace, onClick = remember { DeleteAction(built) })
            LearnButton("Clear", Modifier.weight(1f), enabled = built.isNotEmpty(), icon = null, onClick = remember { ClearAction(built) })
        }
        Spacer(Modifier.height(10.dp))
        // Groups the curriculum into rows of up to seven tiles, so ten letters give rows of 7 and
        // 3, and weight(1f) widens the tiles of a shorter last row.
        ArabicCurriculum.basic.chunked(7).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(bottom = 5.dp),
            ) {
                // Reversing puts each chunk's first letter at the right end in a left-to-right
                // layout, and remember keyed on char rebuilds a tile's handler only when its
                // letter changes.
                row.reversed().forEach { char ->
                    Box(
                        modifier = Modifier.weight(1f).height(42.dp).clip(RoundedCornerShape(10.dp))
                            .background(colors.soft).clickable(onClick = remember(char) { LetterAction(built, char) }),
                        contentAlignment = Alignment.Center,
                    ) { ArabicText(char.char, 20f.sp) }
                }
            }
        }
    }
}
