/*
 * Resolves a grid index to its item, then returns that item's key.
 */
package com.solnerix.app.presentation.story

class StickerKeyFunction(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
