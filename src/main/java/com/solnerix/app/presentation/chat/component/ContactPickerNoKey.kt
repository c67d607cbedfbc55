/*
 * Content-type function that returns null for any item, giving all rows one type.
 */
package com.solnerix.app.presentation.chat.component

internal object ContactPickerNoKey : (Any?) -> Nothing? {
    override fun invoke(o: Any?): Nothing? {
        return null
    }
}
