/*
 * Fills a lazy list with one card per dua, putting an empty-state message first when results is
 * empty. Opening a card first records the visit on the view model, then passes the dua's detail
 * route to onOpen; sharing puts the dua into shareDua.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.component.DuaListCard
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DuaListContent(
    private val results: List<Dua>,
    private val mode: String,
    private val p: SalahPalette,
    private val query: MutableState<String>,
    private val vm: DuaViewModel,
    private val onOpen: (String) -> Unit,
    private val shareDua: MutableState<Dua?>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        if (results.isEmpty()) {
            lazyColumn.item { EmptyDuaMessage(this, mode, p, query) }
        }
        val duas = results
        // Ids must be unique within results, because LazyColumn rejects duplicate keys; the keys
        // also keep each item's state tied to its dua when the list changes.
        lazyColumn.items(
            items = duas,
            key = { it.id },
        ) { dua ->
            DuaListCard(
                d = dua,
                vm = vm,
                onOpen = {
                    vm.opened(dua.id)
                    onOpen(DuaRoutes.detail(dua.id))
                },
                onShare = { shareDua.value = dua },
            )
        }
    }
}
