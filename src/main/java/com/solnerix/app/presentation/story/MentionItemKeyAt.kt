/*
 * Turns a per-item key function into a per-index key lookup over a fixed list.
 */
package com.solnerix.app.presentation.story

internal class MentionItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(i: Int): Any = key(items[i])
}
