/*
 * Wraps a given Modifier in a 1.5 dp circular border painted with a linear gradient from
 * StoryGreen to StoryGold, usable as a function value.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

private object StoryAvatarBaseModifier : (Modifier) -> Modifier {
    override fun invoke(
        it: Modifier
    ): Modifier = it.border(
        width = 1.5.dp,
        brush = Brush.linearGradient(listOf(StoryGreen, StoryGold)),
        shape = CircleShape
    )
}
