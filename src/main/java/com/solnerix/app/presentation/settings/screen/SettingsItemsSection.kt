/*
 * Renders the given items through ItemList, the same way SettingsHitsSection renders hits.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class SettingsItemsSection(private val items: List<SetItem>) {
    @Composable operator fun ColumnScope.invoke() { ItemList(items) }
}
