/*
 * Marks one story for deletion by writing it into shared Compose state when invoked.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class DeleteStoryClick(private val story: StoryItem, private val deleting: MutableState<StoryItem?>) : () -> Unit {
    override fun invoke() {
        deleting.value = story
    }
}
