package com.solnerix.app.presentation.feed.upload

// Default content type for lazy items: none.
private object NoTopicKey : (Any) -> Any? {
    /**
     * Null content type for all topics, so every chip shares one reuse pool.
     */
    override fun invoke(it: Any) = null
}
