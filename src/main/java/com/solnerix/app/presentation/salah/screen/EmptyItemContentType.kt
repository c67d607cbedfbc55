/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.solnerix.app.presentation.salah.screen

internal object EmptyItemContentType : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = null
}
