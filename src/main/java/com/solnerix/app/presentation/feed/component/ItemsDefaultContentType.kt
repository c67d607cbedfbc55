/*
 * Returns null as the content type for every item, whatever its value.
 */
package com.solnerix.app.presentation.feed.component

object ItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
