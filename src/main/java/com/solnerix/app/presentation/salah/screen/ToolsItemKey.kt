/*
 * Adapts a per-tool key function to an index-based lookup over items.
 */
package com.solnerix.app.presentation.salah.screen

internal class ToolsItemKey(
    val key: (Tool) -> Any,
    val items: List<Tool>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
