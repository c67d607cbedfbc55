/*
 * Maps a list index to contentType(items[index]); indexes outside the list throw.
 */
package com.solnerix.app.presentation.search.screen

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
