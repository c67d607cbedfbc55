/*
 * Draws the trailing full-width outlined button of the duas list, labelled with the filtered
 * count, that opens the list route for the current category.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The trailing "View all N duas" button: opens the full-list route for the active filter. */
@Composable
fun LazyItemScope.ViewAllDuasButton(
    onOpen: (String) -> Unit,
    category: MutableState<String>,
    filtered: List<Dua>,
    p: SalahPalette,
) {
    // category.value is read when the button is clicked, not when it is composed: "all" gives
    // DuaRoutes.list("all", ""), and any other id X gives DuaRoutes.list("category", X).
    OutlinedButton(onClick = {
        onOpen(DuaRoutes.list(if (category.value == "all") "all" else "category", if (category.value == "all") "" else category.value))
    }, modifier = Modifier
        .padding(16.dp)
        .fillMaxWidth()
        .height(50.dp), shape = RoundedCornerShape(16.dp)) {
        // The count is filtered.size, so an empty filter still shows "View all 0 duas"; the label
        // uses the palette's green.
        Text("View all ${filtered.size} duas", color = p.green, fontWeight = FontWeight.Bold)
    }
}
