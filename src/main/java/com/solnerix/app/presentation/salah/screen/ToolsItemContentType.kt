/*
 * Adapts a per-tool content-type function to an index lookup into items.
 */
package com.solnerix.app.presentation.salah.screen

internal class ToolsItemContentType(
    val contentType: (Tool) -> Any?,
    val items: List<Tool>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
