package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

/**
 * Decoration for the contact search field: shows a "Search" hint while the
 * query is empty, then draws the inner text field.
 */
@Composable
 fun ContactSearchPlaceholder(
    palette: ChatPalette,
    query: MutableState<String>,
    inner: @Composable () -> Unit,
) {
    // Hint shows only while the query is empty; one typed character hides it.
    if (contactPickerQuery(query).isEmpty()) {
        Text(
            text = "Search",
            color = palette.subtext,
            fontSize = 15.sp,
        )
    }
    // Always drawn after the hint, whether or not the hint shows.
    inner()
}
