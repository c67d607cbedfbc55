/*
 * Adapts an item-based content-type function to an index-based one by looking up the item in the
 * list.
 */
package com.solnerix.app.presentation.notifications.screen

private class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
