/*
 * Adapts a per-item content-type function to an index-based lookup over a list.
 */
package com.solnerix.app.presentation.chat.component

internal class QuickReplyTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
