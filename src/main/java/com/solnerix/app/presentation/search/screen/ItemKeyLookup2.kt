/*
 * Turns an index into key(items[index]); indexes beyond items throw.
 */
package com.solnerix.app.presentation.search.screen

internal class ItemKeyLookup2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
