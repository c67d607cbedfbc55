/*
 * Renders a text button whose tap sets the shared dialog flag to false, closing the method dialog;
 * its label comes from MethodDialogButtonLabel.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Text button that closes the method dialog. */
@Composable
@Suppress("AssignedValueIsNeverRead")
fun MethodDialogButton(methodDialog: MutableState<Boolean>) {
    TextButton(onClick = remember { { methodDialog.value = false } }) { MethodDialogButtonLabel() }
}
