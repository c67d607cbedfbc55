/*
 * Function that ignores its argument and always returns null.
 */
package com.solnerix.app.presentation.chat.component

internal object QuickReplyNoKey : (Any?) -> Nothing? {
    override fun invoke(o: Any?): Nothing? {
        return null
    }
}
