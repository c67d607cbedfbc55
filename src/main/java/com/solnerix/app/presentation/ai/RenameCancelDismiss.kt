/*
 * Builds a callback that sets the shared renaming state to null without calling the view model, so
 * nothing is saved.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation

@Composable
internal fun RenameCancelDismiss(renaming: MutableState<AiConversation?>) = {
    renaming.value = null
}
