package com.solnerix.app.presentation.live

/**
 * Default content type selector: `null` for every item.
 */
object NoItemContentType : (Any?) -> Any? {
    /**
     * Null gives every item one shared content type, so compositions are reusable across items.
     */
    override fun invoke(item: Any?): Any? = null
}
