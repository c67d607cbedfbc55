/*
 * Fills a dropdown column with seven dua navigation entries, each handed to MenuItem as an icon, a
 * label and a click lambda. Every lambda writes false into the caller-owned menu state, then
 * passes a route string to onOpen. Routes come either from DuaRoutes builders or from literal
 * strings.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Each entry closes the menu before navigating.
@Composable
fun ColumnScope.DuaDropdownMenuContent(onOpen: (String) -> Unit, menu: MutableState<Boolean>) {
    // remember keyed on onOpen reuses the same lambda across recompositions and builds a new one
    // only when onOpen changes.
    MenuItem(Icons.Filled.MenuBook, "All duas", remember(onOpen) {
        {
            menu.value = false
            onOpen(DuaRoutes.list("all"))
        }
    })
    MenuItem(Icons.Filled.GridView, "Categories", remember(onOpen) {
        {
            menu.value = false
            // Categories, progress and settings pass fixed route strings instead of a DuaRoutes
            // builder.
            onOpen("dua_categories")
        }
    })
    MenuItem(Icons.Filled.WbSunny, "Morning adhkar", remember(onOpen) {
        {
            menu.value = false
            // Morning and evening both use DuaRoutes.adhkar and differ only in its argument.
            onOpen(DuaRoutes.adhkar("morning"))
        }
    })
    MenuItem(Icons.Filled.NightsStay, "Evening adhkar", remember(onOpen) {
        {
            menu.value = false
            onOpen(DuaRoutes.adhkar("evening"))
        }
    })
    MenuItem(Icons.Filled.Insights, "My progress", remember(onOpen) {
        {
            menu.value = false
            onOpen("dua_progress")
        }
    })
    MenuItem(Icons.Filled.History, "Recent", remember(onOpen) {
        {
            menu.value = false
            // Uses the same list builder as "All duas", with "recent" in place of "all".
            onOpen(DuaRoutes.list("recent"))
        }
    })
    MenuItem(Icons.Filled.Settings, "Dua settings", remember(onOpen) {
        {
            menu.value = false
            onOpen("dua_settings")
        }
    })
}
