/*
 * Cancel button that runs HideAddSheetAction on click and leaves the form's fields untouched.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun CancelAddButton(
    showAdd: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember { HideAddSheetAction(showAdd) },
        content = content,
    )
}
