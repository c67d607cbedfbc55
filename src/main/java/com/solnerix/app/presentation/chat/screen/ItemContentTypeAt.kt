package com.solnerix.app.presentation.chat.screen

/** Maps a lazy list index to the [contentType] of the element at that index in [items]. */
class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when i falls outside the bounds of items.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
