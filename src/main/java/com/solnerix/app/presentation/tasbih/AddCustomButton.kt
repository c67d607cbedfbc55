/*
 * Confirm button for the add form that runs AddCustomAction with the same states. It is enabled
 * once either the text or the Arabic field holds non-blank content.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun AddCustomButton(
    viewModel: TasbihViewModel,
    arabic: MutableState<String>,
    text: MutableState<String>,
    meaning: MutableState<String>,
    target: MutableState<String>,
    showAdd: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        enabled = getText(text).isNotBlank() || getArabic(arabic).isNotBlank(),
        onClick = AddCustomAction(viewModel, arabic, text, meaning, target, showAdd),
        content = content,
    )
}
