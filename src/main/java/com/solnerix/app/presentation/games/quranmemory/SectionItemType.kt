/*
 * Gives each section list item a null content type, after reading the item at that index.
 */
package com.solnerix.app.presentation.games.quranmemory

internal class SectionItemType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
