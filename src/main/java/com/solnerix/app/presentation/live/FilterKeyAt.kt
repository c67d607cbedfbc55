/*
 * Turns a per-filter key function into an index-based key lookup over items.
 */
package com.solnerix.app.presentation.live

public class FilterKeyAt(
    private val key: (LiveFilter) -> Any,
    private val items: List<LiveFilter>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
