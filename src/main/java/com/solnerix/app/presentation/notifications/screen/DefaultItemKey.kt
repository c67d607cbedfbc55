/*
 * Key function that returns null for whatever item it is given.
 */
package com.solnerix.app.presentation.notifications.screen

private object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
