/*
 * Gives every valid index the same null content type; out-of-range indexes throw.
 */
package com.solnerix.app.presentation.search.screen

internal class UserProfileViewContentType(
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
