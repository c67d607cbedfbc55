/*
 * A key function that returns null for every item, whatever its value.
 */
package com.solnerix.app.presentation.home.screen

private object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
