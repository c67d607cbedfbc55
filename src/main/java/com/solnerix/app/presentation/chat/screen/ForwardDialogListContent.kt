/*
 * Fills a lazy list with one row per conversation summary, each showing an avatar, the name, a
 * member count for groups and a checkbox. Which rows are selected lives only in the shared chosen
 * list of usernames, read during composition and handed to the click and checkbox helper objects.
 * Because chosen is a snapshot list, changing it recomposes the affected rows.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ForwardDialogListContent(
    private val list: List<ConversationSummary>,
    private val excludeUsername: String?,
    private val chosen: SnapshotStateList<String>,
    private val palette: ChatPalette,
) : (LazyListScope) -> Unit {
    /**
     * The result keeps the input order. When excludeUsername is null, only summaries with a null
     * otherUsername are dropped.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Conversations with excludeUsername are left out.
        val sorted = list.filter { it.otherUsername != excludeUsername }
        // ForwardDialogKey supplies item keys, so each row's remembered handlers stay with its
        // conversation when the list changes.
        lazyColumn.items(
            sorted,
            key = ForwardDialogKey(),
        ) { convo ->
            val selected = convo.otherUsername in chosen
            // Re-created when selected flips, because the toggle is built with the selection value
            // of that moment.
            val onRowClick = remember(selected, convo) {
                ForwardDialogToggle(selected, chosen, convo)
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onRowClick)
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (convo.isGroup) {
                    GroupAvatar(photoUrl = convo.otherPhotoUri, size = 40)
                } else {
                    Avatar(
                        photoUrl = convo.otherPhotoUri,
                        size = 40,
                        username = convo.otherUsername,
                    )
                }
                Spacer(Modifier.width(12.dp))
                // The weight gives the text column the leftover width, keeping the checkbox at the
                // row's end while long names ellipsize.
                Column(Modifier.weight(1f)) {
                    Text(
                        convo.otherName, color = palette.text, fontSize = 15.sp,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                    if (convo.isGroup) {
                        Text("Group · ${convo.memberCount} members",
                            color = palette.subtext, fontSize = 11.5.sp)
                    }
                }
                // Keyed only on convo: unlike the row toggle, this handler takes no selection
                // value when built.
                val onCheckedChange = remember(convo) {
                    ForwardDialogCheckedChange(chosen, convo)
                }
                Checkbox(
                    checked = selected,
                    onCheckedChange = onCheckedChange,
                    colors = CheckboxDefaults.colors(checkedColor = palette.accent),
                )
            }
        }
    }
}
