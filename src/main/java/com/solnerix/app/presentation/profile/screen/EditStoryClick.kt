/*
 * Marks one story as being edited by writing it into shared Compose state when invoked.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class EditStoryClick(private val story: StoryItem, private val editing: MutableState<StoryItem?>) : () -> Unit {
    override fun invoke() {
        editing.value = story
    }
}
