/*
 * Gives the modifier for a story overlay layer, which is the bare Modifier with nothing added.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solnerix.app.data.story.StoryLayer

private object StoryOverlayModifier {
    @Composable
    operator fun invoke(it: StoryLayer): Modifier.Companion = Modifier
}
