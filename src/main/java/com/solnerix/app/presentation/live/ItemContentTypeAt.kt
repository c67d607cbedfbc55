package com.solnerix.app.presentation.live

import com.solnerix.app.data.live.LiveComment

/** Looks up the content type of the item of [items] at the given index. */
class ItemContentTypeAt(
    private val contentType: (LiveComment) -> Any?,
    private val items: List<LiveComment>
) : (Int) -> Any? {
    /**
     * Follows the same index rule as ItemKeyAt: out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
