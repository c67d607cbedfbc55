package com.solnerix.app.presentation.feed.component

/** Default `contentType` for list items: always null. */
internal object NullContentType : (Any?) -> Nothing? {
    /**
     * Every item then shares one null type for composition reuse.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
