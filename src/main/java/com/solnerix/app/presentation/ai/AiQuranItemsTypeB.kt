/*
 * Index-based content-type adapter for a list of string keys.
 */
package com.solnerix.app.presentation.ai

class AiQuranItemsTypeB(
    private val contentType: (Any?) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
