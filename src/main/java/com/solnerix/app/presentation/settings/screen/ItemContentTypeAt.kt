/*
 * Maps an index to the content type of that list item.
 */
package com.solnerix.app.presentation.settings.screen

class ItemContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
