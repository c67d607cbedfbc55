/*
 * Picks the search hint: a saved-duas hint when mode is exactly "favorites", and a sample-terms
 * hint for any other mode.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text

@Composable
fun DuaListScreenSearchPlaceholder(mode: String) {
    Text(if (mode == "favorites") "Search saved duas" else "Search: parents, rizq, মা বাবা, رزق…")
}
