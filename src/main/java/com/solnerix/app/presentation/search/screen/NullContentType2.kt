/*
 * Returns null for any item passed in, giving no content type.
 */
package com.solnerix.app.presentation.search.screen

internal object NullContentType2 : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
