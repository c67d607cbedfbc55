/*
 * Builds a lazy list key for an index by passing that index and the item stored at it to the given
 * key function.
 */
package com.solnerix.app.presentation.profile.screen

class ItemsIndexedKey(
    private val key: ((Int, Any) -> Any),
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
