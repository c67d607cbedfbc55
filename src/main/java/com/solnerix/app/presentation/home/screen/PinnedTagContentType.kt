/*
 * Adapts a per-tag contentType function to an index lookup over items, so an out-of-range index
 * throws.
 */
package com.solnerix.app.presentation.home.screen

public class PinnedTagContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
         return contentType.invoke(items[index])
    }
}
