/*
 * Sends the held story and the current text, untrimmed, to onEditTitle, then clears editing to
 * null. If the callback throws, editing is left set.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class StoryTitleSaveAction(
    private val onEditTitle: (StoryItem, String) -> Unit,
    private val story: StoryItem,
    private val text: MutableState<String>,
    private val editing: MutableState<StoryItem?>,
) : () -> Unit {
    override fun invoke() {
        onEditTitle(
            story,
            text.value
        )
        editing.value = null
    }
}
