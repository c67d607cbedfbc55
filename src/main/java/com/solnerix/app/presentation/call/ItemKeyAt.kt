/*
 * Maps a list index to its item's key using the given key function.
 */
package com.solnerix.app.presentation.call

class ItemKeyAt(
    private val key: (CallLogItem) -> Any?,
    private val items: List<CallLogItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
