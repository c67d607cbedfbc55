/*
 * Private index-to-key adapter for string items that applies key to items[p1].
 */
package com.solnerix.app.presentation.salah.screen

private class FilterItemKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override operator fun invoke(p1: Int): Any = key(items[p1])
}
