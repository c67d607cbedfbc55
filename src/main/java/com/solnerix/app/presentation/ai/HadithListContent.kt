/*
 * Fills the lazy list of the hadith screen with an optional last-read card, one card per book, the
 * sorted bookmarks under a header, and a footer. Last-read and bookmark entries are strings whose
 * text before the first colon is a book id, looked up in hadithBooks. Taps on books and bookmarks
 * go to vm.open.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.hadithBooks
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class HadithListContent(
    private val vm: HadithViewModel,
    private val p: SalahPalette,
    private val onOpen: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) = with(LazyColumn) {
                    // The last-read item is added only when vm.last is non-null and its id names a
                    // known book, e.g. "x:12" looks up id x.
                    vm.last?.let { last ->
                        val b = com.solnerix.app.data.library.hadithBooks.firstOrNull { it.id == last.substringBefore(":") }
                        if (b != null) item { LastReadHadith(vm,b, last) }
                    }
                    items(items = com.solnerix.app.data.library.hadithBooks, key = { it.id }) { b ->
                        SalahCard(Modifier.fillMaxWidth(), radius = 14.dp, onClick = { vm.open(b) }) { HadithBookRow(p, b) }
                    }
                    if (vm.bookmarks.isNotEmpty()) {
                        item { BookmarksHeader(p) }
                        // The bookmarks are sorted as plain strings, so "x:10" comes before "x:9".
                        // Each string is its own lazy key, so the entries must be distinct.
                        items(items = vm.bookmarks.toList().sorted(), key = { it }) { bm ->
                            val b = com.solnerix.app.data.library.hadithBooks.firstOrNull { it.id == bm.substringBefore(":") }
                            // An unknown book id leaves an empty slot under its key rather than
                            // removing it. A tap opens the book at the number after the colon, and
                            // toInt throws if that part is not an integer.
                            if (b != null) Text("🔖 ${b.name} #${bm.substringAfter(":")}", color = p.text, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(p.card).clickable { vm.open(b, bm.substringAfter(":").toInt()) }.padding(12.dp))
                        }
                    }
                    item { HadithFooter(onOpen = onOpen) }
    }
}
