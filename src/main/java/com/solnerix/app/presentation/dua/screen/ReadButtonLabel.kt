/*
 * Builds the row content for a button whose icon and text switch on whether the item has already
 * been read.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnerix.app.i18n.Text

internal class ReadButtonLabel(private val read: Boolean) {
    @Composable
    operator fun RowScope.invoke() {
        // A double check marks an item already read and a single check one not yet read; the
        // description is null because the text beside the icon names the action.
        Icon(
            imageVector = if (read) Icons.Filled.DoneAll else Icons.Filled.Done,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        // Leaves 6dp between the 18dp icon and the label.
        Spacer(Modifier.width(6.dp))
        Text(
            text = if (read) "Read again" else "Mark as Read",
            fontWeight = FontWeight.Bold,
        )
    }
}
