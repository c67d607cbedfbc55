/*
 * Builds a composable lambda for a Save text button. Its click runs RenameConfirm, which renames
 * and then clears the renaming state, and its content is SaveLabel.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun RenameSaveButton(
    vm: AiChatViewModel,
    conversation: AiConversation,
    name: MutableState<String>,
    renaming: MutableState<AiConversation?>,
    palette: SalahPalette
) = @Composable {
    // RenameConfirm and SaveLabel are composable calls, so they run each time this lambda
    // composes.
    TextButton(onClick = RenameConfirm(vm, conversation, name, renaming), content = SaveLabel(palette))
}
