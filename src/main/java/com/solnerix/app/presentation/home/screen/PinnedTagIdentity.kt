/*
 * Uses each tag string itself as its item key.
 */
package com.solnerix.app.presentation.home.screen

internal object PinnedTagIdentity : (String) -> Any {

    override fun invoke(tag: String): Any = tag

}
