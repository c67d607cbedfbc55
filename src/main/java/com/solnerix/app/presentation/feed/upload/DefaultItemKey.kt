package com.solnerix.app.presentation.feed.upload

/**
 * Every item gets the same null type, so none is distinguished by type.
 */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Default content type for grid items: none.
     */
    override fun invoke(item: Any?): Nothing? = null
}
