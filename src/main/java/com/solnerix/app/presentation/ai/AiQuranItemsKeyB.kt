/*
 * Index-to-key adapter over a list of any element type.
 */
package com.solnerix.app.presentation.ai

class AiQuranItemsKeyB(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
