package com.solnerix.app.presentation.call

// Default content type for list items: none.
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Returning null puts every item under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
