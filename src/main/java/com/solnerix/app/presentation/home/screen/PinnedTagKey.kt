/*
 * Adapts a per-tag key function to an index lookup over items; a bad index throws.
 */
package com.solnerix.app.presentation.home.screen

public class PinnedTagKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
         return key.invoke(items[index])
    }
}
