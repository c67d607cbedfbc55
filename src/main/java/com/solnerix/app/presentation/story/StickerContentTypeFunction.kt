/*
 * Turns a per-item content-type lambda into an index lookup over the given list.
 */
package com.solnerix.app.presentation.story

class StickerContentTypeFunction(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
