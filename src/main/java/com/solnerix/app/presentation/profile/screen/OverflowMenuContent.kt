/*
 * Renders the profile overflow menu, reading its expanded flag from shared state. Settings comes
 * from the caller, while the privacy, dark mode and language actions are fixed objects.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.presentation.profile.component.ProfileOverflowMenu

internal class OverflowMenuContent(
    private val onSettingsClick: () -> Unit,
    private val overflowMenuExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reading the state value here makes the menu recompose whenever the flag changes.
        val expanded = overflowMenuExpanded.value
        // Remembered so the same dismiss lambda survives recomposition; it closes the menu by
        // clearing the shared flag.
        val dismiss = remember { { overflowMenuExpanded.value = false } }
        ProfileOverflowMenu(
            expanded = expanded,
            onDismiss = dismiss,
            onSettingsClick = onSettingsClick,
            onPrivacyClick = OpenPrivacySettings,
            onDarkModeClick = ToggleDarkMode,
            onLanguageClick = OpenLanguageSettings,
        )
    }
}
