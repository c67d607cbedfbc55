/*
 * Draws a titled section of recent AI conversations inside a column. Its "See all" link sends
 * onOpen to the history route through OpenRecentHistoryAction. Each conversation becomes a
 * tappable row with its mode emoji, its title and, when pinned, a gold pin. Tapping a row routes
 * through OpenConversationAction to that conversation's chat.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SectionTitle

/** Recent conversations list. */
@Composable
internal fun ColumnScope.RecentConversationsContent(
    onOpen: (String) -> Unit,
    recent: List<AiConversation>,
    palette: SalahPalette,
) {
    // The See-all action is remembered per onOpen, so recompositions reuse one instance.
    SectionTitle("Recent conversations", Icons.Filled.Forum, "See all", remember(onOpen) { OpenRecentHistoryAction(onOpen) })
    for (c in recent) {
        // Clipping before clickable rounds the press ripple, and clickable before padding counts
        // the vertical padding as touch area.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = OpenConversationAction(onOpen, c))
                .padding(vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(c.mode.emoji, fontSize = 18.sp)
            Spacer(Modifier.width(10.dp))
            // Weight(1f) gives the title all the width left after the emoji and spacer, so long
            // titles are ellipsized and the pin stays at the row's end.
            Text(
                c.title,
                color = palette.text,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            if (c.pinned) {
                // The null content description marks the pin as decorative for accessibility
                // services.
                Icon(Icons.Filled.PushPin, null, tint = palette.gold, modifier = Modifier.size(14.dp))
            }
        }
    }
}
