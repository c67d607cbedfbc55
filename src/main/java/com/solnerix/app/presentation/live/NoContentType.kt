/*
 * Content-type function that returns null for whatever item it is given.
 */
package com.solnerix.app.presentation.live

public class NoContentType : (Any?) -> Nothing? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Nothing? = null
}
