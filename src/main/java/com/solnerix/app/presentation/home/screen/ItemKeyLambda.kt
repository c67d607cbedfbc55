/*
 * Turns a key function of index and item into one taking only an index.
 */
package com.solnerix.app.presentation.home.screen

internal class ItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(i, items.get(i))
}
