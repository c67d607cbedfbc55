package com.solnerix.app.presentation.feed.upload

/**
 * The index must lie within items; out-of-range indices throw IndexOutOfBoundsException.
 */
class KeyAtIndex(
    private val key: (DeviceVideo) -> Any,
    private val items: List<DeviceVideo>
) : (Int) -> Any {
    /**
     * Returns the stable video key for a lazy grid index.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
