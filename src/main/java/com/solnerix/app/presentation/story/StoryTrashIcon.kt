/*
 * Draws a round trash-can target inside an animated-visibility scope. While readOverTrash returns
 * true, the target grows and its fill turns red; otherwise it stays a translucent black circle
 * with a white outline.
 */
package com.solnerix.app.presentation.story

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.StoryTrashIcon(overTrash: MutableState<Boolean>) {
    // The scale animates between 1 and 1.25 rather than jumping, so the 48 dp circle grows to 60
    // dp while over the bin.
    val scale by animateFloatAsState(if (readOverTrash(overTrash)) 1.25f else 1f, label = "bin")
    // Scale comes before clip, background and border, so all three grow along with it.
    Box(
        Modifier
            .size(48.dp)
            .scale(scale)
            .clip(CircleShape)
            .background(
                if (readOverTrash(overTrash)) Color(0xFFE5484D) else Color.Black.copy(alpha = 0.45f)
            )
            .border(1.5.dp, Color.White.copy(alpha = 0.8f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // A null content description leaves the icon without its own accessibility label.
        Icon(Icons.Filled.DeleteOutline, null, tint = Color.White)
    }
}
