/*
 * Maps an index to the key computed for the item there; bad indexes throw.
 */
package com.solnerix.app.presentation.home.screen

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
