/*
 * Shows a clear icon button only while the query text is non-empty; a click runs ClearQueryAction
 * on the shared query state.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SettingsClearButton(
    private val query: MutableState<String>,
    private val colors: SetColors,
) {
    @Composable operator fun invoke() {
        if (query.value.length > 0) IconButton(onClick = ClearQueryAction(query), content = { SettingsClearIcon(colors)() })
    }
}
