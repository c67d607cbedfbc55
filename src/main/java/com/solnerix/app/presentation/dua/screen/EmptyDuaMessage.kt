/*
 * Shows the placeholder column for an empty dua list inside a lazy item. The icon and message
 * depend on mode and on the query text read through readQuery. With a blank query, "favorites"
 * gets a bookmark hint and "recent" a hint about opened duas. Any other case falls back to a "No
 * duas match" line that quotes the query, including a non-blank query in either mode.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
fun EmptyDuaMessage(
    scope: LazyItemScope,
    mode: String,
    palette: SalahPalette,
    query: MutableState<String>,
) {
    with(scope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only favorites with a blank query gets the bookmark icon, so recent with a blank
            // query pairs its own hint text with the search icon.
            Text(
                text = if (mode == "favorites" && readQuery(query).isBlank()) "🔖" else "🔍",
                fontSize = 40.sp,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = when {
                    mode == "favorites" && readQuery(query).isBlank() ->
                        "No favourites yet — tap the bookmark on any dua."
                    mode == "recent" && readQuery(query).isBlank() ->
                        "Duas you open will appear here."
                    else -> "No duas match \"${readQuery(query)}\"."
                },
                color = palette.subtext,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
