/*
 * A key function that returns null for every item it receives.
 */
package com.solnerix.app.presentation.story

private object ColorRowItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
