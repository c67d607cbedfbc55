/*
 * Maps an index to contentType of the item at that index; an out-of-range index throws.
 */
package com.solnerix.app.presentation.home.screen

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
