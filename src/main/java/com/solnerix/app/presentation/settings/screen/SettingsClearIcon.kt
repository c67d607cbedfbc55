/*
 * Draws a Close icon with the content description "Clear", tinted with colors.sub; it serves as
 * the clear button's content.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class SettingsClearIcon(private val colors: SetColors) {
    @Composable operator fun invoke() { Icon(Icons.Filled.Close, "Clear", tint = colors.sub) }
}
