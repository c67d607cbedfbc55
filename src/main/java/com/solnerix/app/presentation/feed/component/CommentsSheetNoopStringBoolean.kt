/*
 * Ignores both its string and boolean arguments and does nothing.
 */
package com.solnerix.app.presentation.feed.component

internal object CommentsSheetNoopStringBoolean : (String, Boolean) -> Unit {
    override fun invoke(first: String, second: Boolean) {}
}
