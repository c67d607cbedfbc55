/*
 * Looks up the item at an index and returns its computed content type.
 */
package com.solnerix.app.presentation.story

private class FilterItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = this.contentType(this.items[index])
}
