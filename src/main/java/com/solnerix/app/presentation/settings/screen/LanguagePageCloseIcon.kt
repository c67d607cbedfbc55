/*
 * Draws the Close icon for the clear button, tinted with c.sub and labelled "Clear" for
 * accessibility services.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon

internal class LanguagePageCloseIcon(private val c: SetColors) {
    @Composable
    operator fun invoke() {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Clear", tint = c.sub)
    }
}
