package com.solnerix.app.presentation.feed.upload

// Default content type for lazy items: none.
private object ReelNoItemKey : (Any) -> Any? {
    /**
     * Every item gets the same null type, so any slot can be reused.
     */
    override fun invoke(it: Any) = null
}
