/*
 * Ignores its argument and always returns null, whatever item it gets.
 */
package com.solnerix.app.presentation.story

private object FilterItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
