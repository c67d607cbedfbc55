package com.solnerix.app.presentation.salah.screen

// Maps a list index to the key of the item at that index.
internal class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Compose lazy lists require keys to be unique across items.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
