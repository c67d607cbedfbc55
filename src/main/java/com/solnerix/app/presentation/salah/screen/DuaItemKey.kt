/*
 * Index-to-key adapter: it finds the dua at position p1 in items, then applies the key selector to
 * it.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahDua

internal class DuaItemKey(
    private val key: (SalahDua) -> Any,
    private val items: List<SalahDua>,
) : (Int) -> Any {
    override operator fun invoke(p1: Int): Any = key(items[p1])
}
