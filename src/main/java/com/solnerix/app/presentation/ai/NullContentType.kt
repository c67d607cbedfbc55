package com.solnerix.app.presentation.ai

// Default content type for lazy list items: none.
object NullContentType : (Any?) -> Any? {
    /**
     * Returning null for every item puts all items in one shared content type.
     */
    override operator fun invoke(it: Any?): Unit? = null
}
