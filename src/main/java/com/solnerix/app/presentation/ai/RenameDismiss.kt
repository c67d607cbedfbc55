/*
 * Builds a callback with the same effect as the cancel one: it sets renaming to null and saves
 * nothing.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation

@Composable
internal fun RenameDismiss(renaming: MutableState<AiConversation?>) = {
    renaming.value = null
}
