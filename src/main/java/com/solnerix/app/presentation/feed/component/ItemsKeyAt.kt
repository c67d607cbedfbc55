/*
 * Maps an index to key(items[index]); indexes outside items throw.
 */
package com.solnerix.app.presentation.feed.component

class ItemsKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
