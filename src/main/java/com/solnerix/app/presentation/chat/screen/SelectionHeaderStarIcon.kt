package com.solnerix.app.presentation.chat.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Star action icon; the selection list is read again on each composition.
 */
internal class SelectionHeaderStarIcon(
    private val selected: List<ConversationMessage>,
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Filled star while at least one selected message is not yet starred
        val starAll = selected.any { !it.isStarred }
        // An empty selection makes any() false, so the outline star shows.
        Icon(
            imageVector = if (starAll) Icons.Filled.Star else Icons.Filled.StarOutline,
            contentDescription = "Star",
            tint = palette.text,
        )
    }
}
