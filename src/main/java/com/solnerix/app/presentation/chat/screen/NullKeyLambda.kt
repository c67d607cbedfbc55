/*
 * Ignores its argument and returns null for every item given.
 */
package com.solnerix.app.presentation.chat.screen

object NullKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
