/*
 * Adapts a per-reel contentType function to an index lookup: index picks the reel from items.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.domain.model.ReelItem

public class ReelItemContentType(
    private val contentType: (ReelItem) -> Any?,
    private val items: List<ReelItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
         return contentType.invoke(items[index])
    }
}
