package com.solnerix.app.presentation.feed.upload

// Language topic chips — the reel language selector.
internal object TopicPickerNoContentType : (Any) -> Nothing? {
    /**
     * Every chip gets the same null content type, so all share one type.
     */
    override fun invoke(item: Any): Nothing? = null
}
