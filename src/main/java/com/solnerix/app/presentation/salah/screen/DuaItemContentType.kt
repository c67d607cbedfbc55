/*
 * Adapts a per-dua content-type function to an index-based one by looking up items[p1]; an
 * out-of-range index throws.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahDua

internal class DuaItemContentType(
    private val contentType: (SalahDua) -> Any?,
    private val items: List<SalahDua>,
) : (Int) -> Any? {
    override operator fun invoke(p1: Int): Any? = contentType(items[p1])
}
