package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.solnerix.app.util.ProfileImage

internal val StoryGreen = Color(0xFF1B7A4D)
internal val StoryGold = Color(0xFFE8B84B)

/** Round photo of a story's owner; initials when there is no photo. */
@Composable
internal fun StoryAvatar(photo: String?, name: String?, size: Dp) {
    ProfileImage(photo, name.orEmpty(), Modifier.size(size).clip(CircleShape))
}

/** "just now", "5m ago", "3h ago", or "yesterday" for a status posted at [millis]. */
internal fun statusTimeAgo(millis: Long, now: Long = System.currentTimeMillis()): String {
    val minutes = ((now - millis) / 60_000L).coerceAtLeast(0L)
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> "${minutes}m ago"
        minutes < 24 * 60 -> "${minutes / 60}h ago"
        else -> "yesterday"
    }
}
