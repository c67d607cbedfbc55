/*
 * Turns an item-based content-type function into an index-based one; indexes outside items throw.
 */
package com.solnerix.app.presentation.home.screen

class FeaturedCreatorsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
