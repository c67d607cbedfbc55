/*
 * Maps a list index to the key of the item at that index.
 */
package com.solnerix.app.presentation.chat.screen

private class KeyedItemLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
