/*
 * Clears the held story being edited by writing null into the shared state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class ClearEditingAction(
    private val editing: MutableState<StoryItem?>,
) : () -> Unit {
    override fun invoke() {
        editing.value = null
    }
}
