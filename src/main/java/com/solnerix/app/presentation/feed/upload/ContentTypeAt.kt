package com.solnerix.app.presentation.feed.upload

/**
 * A null content type passes through unchanged; the index must lie within items.
 */
class ContentTypeAt(
    private val contentType: (DeviceVideo) -> Any?,
    private val items: List<DeviceVideo>
) : (Int) -> Any? {
    /**
     * Returns the content type of the item at a lazy grid index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
