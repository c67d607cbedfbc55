package com.solnerix.app.presentation.ai

// Maps a lazy list index to the key of the item at that index.
class ItemKeyFunction(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be within items. Compose requires the returned keys to be unique.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
