/*
 * Index-to-key adapter: looks up items[index] and applies the key function to it.
 */
package com.solnerix.app.presentation.home.screen

class FeaturedCreatorsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
