/*
 * Key provider that ignores its argument and always returns null.
 */
package com.solnerix.app.presentation.auth.screen

object WelcomeItemsNoKey {
    operator fun invoke(item: Any?): Nothing? = null
}
