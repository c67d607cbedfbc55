package com.solnerix.app.presentation.salah.screen

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
