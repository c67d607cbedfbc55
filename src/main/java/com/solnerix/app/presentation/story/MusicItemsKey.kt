/*
 * Turns a per-item key function into an index-based key lookup over items.
 */
package com.solnerix.app.presentation.story

class MusicItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
