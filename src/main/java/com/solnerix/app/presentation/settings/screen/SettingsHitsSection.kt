/*
 * Renders the hits list through ItemList inside the caller's column scope.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class SettingsHitsSection(private val hits: List<SetItem>) {
    @Composable operator fun ColumnScope.invoke() { ItemList(hits) }
}
