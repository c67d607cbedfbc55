package com.solnerix.app.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The app's theme mode — light (default) or dark. A process-wide Compose MutableState so every screen recolors
 * the instant it flips.
 */
object AppTheme {
    /**
     * Starts light. Composables that read this recompose when it changes.
     */
    val isDarkMode: MutableState<Boolean> = mutableStateOf(false)
}
