/*
 * Draws the Set text button, and gives its click handler the custom text, the view model and the
 * showTarget state.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_3(
    private val custom: MutableState<String>,
    private val viewModel: TasbihViewModel,
    private val showTarget: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = TasbihScreenLambda4_3_1(custom, viewModel, showTarget),
            enabled = custom.value.toIntOrNull() != null,
            content = { Text("Set") }
        )
    }
}
