/*
 * Builds the group info top bar as a composable function object: a back button, a bold title and
 * an optional edit button. The header holds no state of its own; it reads the palette, chat and
 * user id given at construction. The editInfo flag passes through it to EditInfoClick.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class GroupInfoHeader(
    private val onBack: () -> Unit,
    private val palette: ChatPalette,
    private val chat: GroupChat?,
    private val me: String,
    private val editInfo: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { BackIconContent(palette) }
            Text(
                "Group info", Modifier.weight(1f), color = palette.text,
                fontSize = 18.sp, fontWeight = FontWeight.Bold,
            )
            // A null chat makes the safe call yield null, which is not equal to true, so the edit
            // button is hidden.
            if (chat?.canEdit(me) == true) {
                // Because remember has no keys, the EditInfoClick is created once and reused
                // across recompositions, so it stays bound to the editInfo state given at first
                // composition.
                IconButton(onClick = remember { EditInfoClick(editInfo) }) { EditIconContent(palette) }
            }
        }
    }
}
