/*
 * Returns the content type computed for the saved answer at index i.
 */
package com.solnerix.app.presentation.ai

internal class AiHistorySavedContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int) = contentType(items[i])
}
