/*
 * Content-type function over a list that gives null for every index.
 */
package com.solnerix.app.presentation.home.screen

internal class ItemTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException.
        items.get(i)
        return null
    }
}
