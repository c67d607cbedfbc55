package com.solnerix.app.presentation.feed.component

/**
 * Gives every item the same null content type, so all items count as one type.
 */
private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
