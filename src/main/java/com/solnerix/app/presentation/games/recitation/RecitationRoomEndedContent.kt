/*
 * Renders, inside a caller's Column, a white notice that the host closed the room, followed by a
 * full-width BACK button that calls the supplied onBack.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.solnerix.app.i18n.Text

/** Notice shown to a participant when the host closes the room. */
internal class RecitationRoomEndedContent(private val onBack: () -> Unit) {
    @Composable
    fun ColumnScope.Content() {
        Text("The host closed this room.", color = Color.White)
        Btn("BACK", Modifier.fillMaxWidth(), onClick = onBack)
    }
}
