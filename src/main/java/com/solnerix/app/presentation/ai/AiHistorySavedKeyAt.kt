/*
 * Returns the key computed for the saved answer at index i.
 */
package com.solnerix.app.presentation.ai

internal class AiHistorySavedKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int) = key(items[i])
}
