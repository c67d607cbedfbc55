/*
 * Renders the Clear chat button in the palette's danger colour and semibold weight. On click it
 * asks the view model to clear the chat and then sets the shared confirmClear state to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class ClearChatButton(
    private val vm: GroupsViewModel,
    private val confirmClear: MutableState<Boolean>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = ({
                // clearChat is called before the state is reset. Swapping the two lines would
                // still run both steps in the same click.
                vm.clearChat()
                // This runs as soon as clearChat returns and does not wait for any later result
                // from the view model.
                confirmClear.value = false
            }),
            content = {
                Text(
                    "Clear chat",
                    color = palette.danger,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        )
    }
}
