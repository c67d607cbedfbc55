package com.solnerix.app.presentation.story

// Default content type for list items: none.
object MusicItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one null value.
     */
    override fun invoke(value: Any?): Nothing? {
        return null
    }
}
