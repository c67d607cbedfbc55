/*
 * Draws a Search icon tinted with c.sub; its contentDescription is null, so accessibility services
 * treat the icon as decorative.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon

internal class LanguagePageSearchIcon(private val c: SetColors) {
    @Composable
    operator fun invoke() {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null, tint = c.sub)
    }
}
