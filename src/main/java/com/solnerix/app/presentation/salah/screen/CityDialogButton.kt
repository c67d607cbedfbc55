/*
 * Renders a Cancel text button that hides the city dialog by writing false into the caller's
 * shared visibility flag.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.i18n.Text

@Composable
internal fun CityDialogButton(cityDialogState: MutableState<Boolean>) {
    TextButton(
        onClick = remember { { cityDialogState.value = false } }) { Text("Cancel") }
}
