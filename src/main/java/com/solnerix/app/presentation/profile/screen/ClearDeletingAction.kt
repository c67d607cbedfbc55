/*
 * Clears the held story to delete by writing null into the shared state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class ClearDeletingAction(
    private val deleting: MutableState<StoryItem?>,
) : () -> Unit {
    override fun invoke() {
        deleting.value = null
    }
}
