/*
 * Renders one lazy-list row announcing that a user is live: a pill, the user's name with "is live
 * now", and a "Watch" label on a pink-to-magenta gradient. Tapping anywhere on the rounded banner
 * navigates to the "live_watch/" route built from the live document's id. Nothing happens if the
 * navigator has no controller yet.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.live.LiveDoc
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.live.LivePill
import com.solnerix.app.util.AppNavigator

internal class LiveBannerItem(
    private val live: LiveDoc,
    private val account: RegisteredUser
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The first padding sits outside the clip and acts as a margin around the banner. The
        // padding after clickable is inside it, so the whole gradient area, insets included, takes
        // the tap.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFFFF1F4B), Color(0xFFFF3DB5)))
                )
                .clickable { AppNavigator.controller?.navigate("live_watch/${live.id}") }
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            LivePill(small = true)
            Spacer(Modifier.width(10.dp))
            // Falls back to the username when firstName is empty or only whitespace, so firstName
            // "  " with username "user1" yields "user1 is live now".
            val who = account.firstName.ifBlank { account.username } + " is live now"
            // Inside this Row, weight(1f) gives the name the width left after the pill, spacer and
            // "Watch", and maxLines = 1 keeps the banner one line tall.
            Text(who, modifier = Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.Bold, maxLines = 1)
            Text("Watch", color = Color.White, fontWeight = FontWeight.ExtraBold)
        }
    }
}
