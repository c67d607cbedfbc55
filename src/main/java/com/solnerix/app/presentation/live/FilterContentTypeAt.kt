/*
 * Turns a per-filter content-type function into an index lookup over the given items list.
 */
package com.solnerix.app.presentation.live

public class FilterContentTypeAt(
    private val contentType: (LiveFilter) -> Any?,
    private val items: List<LiveFilter>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
