/*
 * Adapts a per-item content-type function into an index-based lookup over items.
 */
package com.solnerix.app.presentation.story

class MusicItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
