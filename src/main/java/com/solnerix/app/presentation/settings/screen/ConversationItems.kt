/*
 * Builds the conversation list for a lazy column: invoking it with a LazyListScope adds one row
 * per conversation summary, with a group or person icon, the other party's name and an export
 * control. Every row reads the chat settings view model's exporting value. While any export runs,
 * all rows stop taking clicks, and the row whose username matches shows a spinner instead of the
 * share icon.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

/**
 * Implemented as a function type so an instance can be passed wherever a LazyListScope builder
 * lambda is expected.
 */
internal class ConversationItems(
    private val list: List<ConversationSummary>,
    private val chatVm: ChatSettingsViewModel,
    private val vm: SettingsViewModel,
    private val c: SetColors,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Keys from conversationKey let the lazy column keep each row's identity when
        // conversations are added, removed or reordered. Clicks are disabled whenever exporting is
        // non-null, which blocks a second export while one runs.
        lazyColumn.items(list, key = conversationKey) { convo ->
            Row(
                modifier
                        = Modifier
                    .fillMaxWidth()
                    .clickable(
                        enabled = chatVm.exporting == null,
                        onClick = conversationClickHandler(
                            chatVm,
                            convo,
                            vm,
                        ),
                    )
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector
                            = if (convo.isGroup) Icons.Filled.Groups
                    else Icons.Filled.Person,
                    contentDescription = null,
                    tint = c.sub,
                )
                Spacer(Modifier.width(14.dp))
                // Weight 1 gives the name all width left after the icon and spacer, which pushes
                // the export control to the row's end. Long names are cut to one line with an
                // ellipsis.
                Text(
                    text = convo.otherName,
                    modifier = Modifier.weight(1f),
                    color = c.text,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // If exporting equals this row's otherUsername, this row spins. Every other row
                // keeps its share icon but ignores taps.
                if (chatVm.exporting == convo.otherUsername) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(18.dp),
                        color = c.accent,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Idle state, shown when no export runs or another conversation is exporting.
                    Icon(
                        imageVector = Icons.Filled.IosShare,
                        contentDescription = "Export",
                        modifier = Modifier.size(18.dp),
                        tint = c.accent,
                    )
                }
            }
        }
    }

}
