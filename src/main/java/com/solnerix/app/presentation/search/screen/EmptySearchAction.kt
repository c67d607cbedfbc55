/*
 * A zero-argument callback object whose invocation does nothing at all.
 */
package com.solnerix.app.presentation.search.screen

internal object EmptySearchAction : () -> Unit {
    override fun invoke() = Unit
}
