/*
 * Builds each item's key by passing an index and its element from items to key.
 */
package com.solnerix.app.presentation.search.screen

internal class UserProfileViewItemKey(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
