/*
 * Adapts an item key function to an index-based one; the index must lie within the items list.
 */
package com.solnerix.app.presentation.notifications.screen

private class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
