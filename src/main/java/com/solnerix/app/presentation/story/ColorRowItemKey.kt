/*
 * Maps a lazy-list index to the key computed for that item.
 */
package com.solnerix.app.presentation.story

private class ColorRowItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = this.key(this.items[index])
}
