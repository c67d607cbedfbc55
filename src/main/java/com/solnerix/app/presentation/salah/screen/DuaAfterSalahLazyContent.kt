/*
 * Fills a lazy column with the after-salah dua rows. Each row is drawn by a new
 * DuaAfterSalahItemContent built from the same list, callbacks, view model and shared language and
 * toast states. The row's position in the list is passed to it as the index.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.SalahDua
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.Speaker

internal class DuaAfterSalahLazyContent(
    private val list: List<SalahDua>,
    private val palette: SalahPalette,
    private val speaker: Speaker,
    private val favorites: Set<String>,
    private val onOpenTasbih: () -> Unit,
    private val langDelegate: MutableState<GuideLang>,
    private val viewModel: SalahGuideViewModel,
    private val context: Context,
    private val toastDelegate: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header item is added only when the list is empty, and then the items call adds zero
        // rows.
        if (list.isEmpty()) {
            lazyColumn.item(content = duaAfterSalahHeader(palette))
        }
        // Keys are set only when duaAfterSalahKey is non-null; without keys, rows are identified
        // by position.
        lazyColumn.items(list.size, key = duaAfterSalahKey?.let { duaAfterSalahItemKey(it, list) }, contentType = duaAfterSalahItemType(duaAfterSalahItemTypeSelector, list), itemContent = { i -> DuaAfterSalahItemContent(list, speaker, favorites, onOpenTasbih, langDelegate, viewModel, context, toastDelegate)(this, i) })
    }
}
