/*
 * Renders the Exit button in the danger colour and semibold weight. A click calls the view model's
 * leave with a ShowLeftGroupToast built from the same view model, then sets the shared confirmExit
 * state to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

internal class ExitGroupButton(
    private val vm: GroupsViewModel,
    private val confirmExit: MutableState<Boolean>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = ({
                // The ShowLeftGroupToast instance is created fresh on every click and handed to
                // leave. What leave does with it is up to GroupsViewModel.
                vm.leave(ShowLeftGroupToast(vm))
                // The state is reset right after leave returns, whatever leave later does with the
                // object it received.
                confirmExit.value = false
            }),
            content = {
                Text(
                    "Exit",
                    color = palette.danger,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        )
    }
}
