/*
 * Builds the contents of a lazy row with one tappable chip for each category of a dua. Tapping a
 * chip passes that category's list route, built from its id, to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.categoryById
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.tint

internal fun duaCategoryRow(
    dua: Dua,
    onOpen: (String) -> Unit,
): (LazyListScope) -> Unit {
    // The returned lambda adds nothing until the caller's lazy row applies it to its
    // LazyListScope.
    return { lazyRow ->
        val cats = dua.categories.mapNotNull { categoryById(it) }
        lazyRow.items(cats.size) { i ->
            val c = cats[i]
            Text(
                "${c.icon} ${c.name}",
                color = tint(c), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(tint(c).copy(alpha = 0.12f))
                    .clickable { onOpen(DuaRoutes.list("category", c.id)) }.padding(horizontal = 10.dp, vertical = 5.dp),
            )
        }
    }
}
