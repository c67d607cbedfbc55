package com.solnerix.app.presentation.search.screen

/**
 * Gives every item the same null content type, so all items share one type.
 */
private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
