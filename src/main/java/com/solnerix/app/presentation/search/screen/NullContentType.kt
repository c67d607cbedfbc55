/*
 * Reports null as the content type for every item, whatever it holds.
 */
package com.solnerix.app.presentation.search.screen

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
