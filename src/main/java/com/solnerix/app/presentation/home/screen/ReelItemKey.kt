/*
 * Turns a per-reel key function into an index-based one by looking the reel up in items.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem

public class ReelItemKey(
    private val key: (ReelItem) -> Any,
    private val items: List<ReelItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
         return key.invoke(items[index])
    }
}
