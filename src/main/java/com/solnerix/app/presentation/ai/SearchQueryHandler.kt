/*
 * Renders the search field for folders and answers. The current query comes in as a parameter, and
 * each edit is written back to the caller-owned MutableState.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun SearchQueryHandler(query: String, queryState: MutableState<String>, p: SalahPalette) {
    // StyledTextField is called by its full package path because it lives in the salah screen
    // package and has no import here.
    com.solnerix.app.presentation.salah.screen.StyledTextField(
        query,
        { queryState.value = it },
        placeholder = "Search folders & answers",
        leadingIcon = {
            Icon(
                Icons.Filled.Search,
                null,
                tint = p.subtext,
                modifier = Modifier.size(18.dp)
            )
        })
}
