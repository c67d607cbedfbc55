/*
 * Draws a text button that, when pressed, passes the shared confirm-reset state and false to
 * setConfirmReset.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun ClearAdhkarButton(
    confirmReset: androidx.compose.runtime.MutableState<Boolean>,
) {
    // With no keys, remember keeps the same dismiss object across recompositions.
    val clearConfirm = remember { ClearConfirmDismiss(confirmReset) }
    TextButton(onClick = clearConfirm, content = confirmLabel)
}
