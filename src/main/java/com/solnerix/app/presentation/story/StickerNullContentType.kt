/*
 * Content-type lambda that ignores its item and always returns null.
 */
package com.solnerix.app.presentation.story

object StickerNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
