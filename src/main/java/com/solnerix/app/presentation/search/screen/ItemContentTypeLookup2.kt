/*
 * Turns an index into the content type of items[index]; out-of-range indexes throw.
 */
package com.solnerix.app.presentation.search.screen

internal class ItemContentTypeLookup2(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
