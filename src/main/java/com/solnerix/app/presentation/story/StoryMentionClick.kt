/*
 * Sends a tapped story layer's text to the mention callback; the tap offset is not used.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.geometry.Offset
import com.solnerix.app.data.story.StoryLayer

private class StoryMentionClick(val onMention: (String) -> Unit, val layer: StoryLayer) :
    (Offset) -> Unit {
    override fun invoke(it: Offset) {
        onMention(layer.text)
    }
}
