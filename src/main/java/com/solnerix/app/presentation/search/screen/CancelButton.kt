/*
 * Renders a Cancel text button that ends the confirmation by clearing its flag.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.ProfilePalette

/**
 * A click only sets the caller-owned confirmBlock to false, and every composable that reads it
 * recomposes.
 */
@Composable
internal fun CancelButton(confirmBlock: MutableState<Boolean>, palette: ProfilePalette) = TextButton(onClick = { confirmBlock.value = false }) { Text("Cancel", color = palette.text) }
