/*
 * Ignores both string arguments; a do-nothing default for two-string callbacks.
 */
package com.solnerix.app.presentation.feed.component

internal object CommentsSheetNoopStringPair : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {}
}
