/*
 * Adapts a per-item content-type function to an index lookup; an index outside items throws.
 */
package com.solnerix.app.presentation.call

class ItemContentTypeAt(
    private val contentType: (CallLogItem) -> Any?,
    private val items: List<CallLogItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
