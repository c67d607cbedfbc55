/*
 * Adapts a per-item key function to an index-based key lookup over an untyped list.
 */
package com.solnerix.app.presentation.chat.component

internal class QuickReplyKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
