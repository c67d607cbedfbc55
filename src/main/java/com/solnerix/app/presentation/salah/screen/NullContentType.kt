/*
 * Content-type function that returns null for every item, giving all items one shared type.
 */
package com.solnerix.app.presentation.salah.screen

internal object NullContentType : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
