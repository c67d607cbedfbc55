/*
 * Maps a list index to the key that key derives from the item at that index.
 */
package com.solnerix.app.presentation.feed.component

private class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
