/*
 * Maps an index to the key computed from the item there.
 */
package com.solnerix.app.presentation.chat.screen

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
