/*
 * Maps an index to contentType of items[index]; an out-of-range index throws.
 */
package com.solnerix.app.presentation.feed.component

class ItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
