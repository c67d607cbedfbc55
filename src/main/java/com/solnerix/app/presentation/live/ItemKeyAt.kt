package com.solnerix.app.presentation.live

import com.solnerix.app.data.live.LiveComment

/**
 * Applies [key] to the item of [items] at the given index.
 */
class ItemKeyAt(
    private val key: (LiveComment) -> Any,
    private val items: List<LiveComment>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException from the list lookup.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
