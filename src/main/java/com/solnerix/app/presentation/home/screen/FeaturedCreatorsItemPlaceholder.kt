/*
 * Item function that ignores its argument and always returns null.
 */
package com.solnerix.app.presentation.home.screen

internal object FeaturedCreatorsItemPlaceholder : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
