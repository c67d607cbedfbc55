/*
 * Builds the chat input block of the settings screen inside the caller's column. It reads and
 * writes ChatPrefs directly: the switch follows ChatPrefs.enterToSend, and the quick-reply rows
 * are drawn from ChatPrefs.quickReplies, each wired to a remove action by its position. The caller
 * owns the draft for a new reply and passes it in as a MutableState, and the add action receives
 * that same state object.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardReturn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.util.ChatPrefs

/** The Enter-key toggle plus the quick-reply list with its add box. */
@Composable
internal fun ColumnScope.InputSection(c: SetColors, newReplyState: MutableState<String>) {
    // Delegating to the caller's state makes every read and write here go to the same object that
    // AddQuickReplyAction receives.
    var newReply by newReplyState

    SwitchRow(
        icon = Icons.Filled.KeyboardReturn,
        title = "Enter key sends",
        subtitle = "The keyboard's Enter key sends the message",
        checked = ChatPrefs.enterToSend.value,
        onChange = ChatPrefs::setEnterToSend,
    )

    HorizontalDivider(color = c.line)
    Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
        Label(
            icon = Icons.Filled.Bolt,
            title = "Quick replies",
            subtitle = "Send them from the + button in any chat",
        )
        Spacer(Modifier.height(8.dp))
        // The loop walks a copy of the list, so each row's index is fixed when the row is
        // composed. For example, with three replies the second row's button holds index 1.
        ChatPrefs.quickReplies.toList().forEachIndexed { index, reply ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 3.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(c.soft)
                    .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text whatever width the remove button leaves, and maxLines
                // = 2 cuts longer replies off with an ellipsis.
                Text(
                    reply,
                    color = c.text,
                    fontSize = 14.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).padding(vertical = 10.dp),
                )
                // The action gets the row's position, not its text, so two identical replies still
                // map to separate rows.
                IconButton(onClick = RemoveQuickReplyAction(index)) {
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = "Remove",
                        tint = c.sub,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, c.line, RoundedCornerShape(12.dp))
                .padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder shows only while the draft is empty. inner() must still be called on
            // every pass, or the typed text and cursor would not be drawn.
            BasicTextField(
                value = newReply,
                onValueChange = { newReply = it },
                singleLine = true,
                textStyle = TextStyle(color = c.text, fontSize = 14.sp),
                cursorBrush = SolidColor(c.accent),
                modifier = Modifier.weight(1f).padding(vertical = 12.dp),
                decorationBox = { inner ->
                    if (newReply.isEmpty()) Text("Add a quick reply…", color = c.sub, fontSize = 14.sp)
                    inner()
                }
            )
            // The button stays disabled until the draft has a non-whitespace character, so an
            // entry of only spaces cannot be submitted.
            TextButton(
                onClick = AddQuickReplyAction(newReplyState),
                enabled = newReply.isNotBlank(),
            ) { Text("Add", color = c.accent, fontWeight = FontWeight.SemiBold) }
        }
        // The restore button appears only once the list is empty.
        if (ChatPrefs.quickReplies.isEmpty()) {
            TextButton(onClick = RestoreDefaultRepliesAction()) { Text("Add the starters again", color = c.accent) }
        }
    }
}
