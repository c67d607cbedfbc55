/*
 * Shows a clear-search button only while the query is non-empty; tapping it empties the query, and
 * the button then disappears.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.i18n.Text

@Composable
fun DuaListScreenClearButton(query: MutableState<String>) {
    // Keying remember on query builds a new callback if a different state object is passed in.
    if (query.value.isNotEmpty()) IconButton(onClick = remember(query) { DuaListScreenClearQuery(query) }) {
        Text("✕")
    }
}
