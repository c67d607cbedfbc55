/*
 * Gives every item a null content type, ignoring the item.
 */
package com.solnerix.app.presentation.settings.screen

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
