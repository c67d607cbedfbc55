/*
 * Index-to-key adapter that applies key to the string at an index.
 */
package com.solnerix.app.presentation.ai

class AiQuranItemsKeyC(
    private val key: (Any?) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
