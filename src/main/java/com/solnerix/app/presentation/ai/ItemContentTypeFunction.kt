package com.solnerix.app.presentation.ai

// Maps a lazy list index to the content type of the item at that index.
class ItemContentTypeFunction(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Items that return the same type may reuse each other's composition.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
