/*
 * A user-click callback that ignores its query string entirely.
 */
package com.solnerix.app.presentation.search.screen

internal object NoOpUserClick : (String) -> Unit {
    override fun invoke(query: String) = Unit
}
