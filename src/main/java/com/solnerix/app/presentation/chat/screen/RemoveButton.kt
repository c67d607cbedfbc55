/*
 * Renders a text button whose click sets the shared removal state to null, labelled by
 * CancelButtonLabel.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class RemoveButton(
    private val confirmRemove: MutableState<String?>,
    private val palette: ChatPalette
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        // remember creates the action once, so later recompositions keep the first confirmRemove
        // state captured.
        TextButton(onClick = remember { ClearConfirmRemoveAction(confirmRemove) }, content = { CancelButtonLabel(palette)() })
    }
}
