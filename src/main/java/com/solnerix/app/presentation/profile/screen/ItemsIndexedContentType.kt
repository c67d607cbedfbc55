package com.solnerix.app.presentation.profile.screen

class ItemsIndexedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Items carry no content type; the item is only looked up.
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, as ItemsIndexedKey does.
        items[index]
        return null
    }
}
