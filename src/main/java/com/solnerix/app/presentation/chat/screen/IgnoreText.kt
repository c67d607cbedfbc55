/*
 * Text callback that accepts any string and does nothing with it.
 */
package com.solnerix.app.presentation.chat.screen

internal object IgnoreText : (String) -> Unit {

    override fun invoke(it: String) = Unit
}
