/*
 * Lays out two equal-width pill buttons side by side: one opens a Qur'an search for the query, the
 * other opens the hadith screen. Each pill's click lambda comes from the small handler builders,
 * so the routes are defined in those builders rather than here.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryBooks
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.salah.component.GreenPill

@Composable
internal fun LazyItemScope.AiSearchSourceButtons(query: String, onOpen: (String) -> Unit) {
    // Each pill gets weight 1f, so the row's width, less the 8dp gap, is split evenly between the
    // two.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Only the Qur'an pill uses the query; the Hadith pill ignores it and always opens the
        // same route.
        GreenPill(
            "Search Qur'an",
            Modifier.weight(1f),
            Icons.Filled.MenuBook,
            aiQuranSearchClick(query, onOpen),
        )
        GreenPill("Hadith", Modifier.weight(1f), Icons.Filled.LibraryBooks, aiHadithClick(onOpen))
    }
}
