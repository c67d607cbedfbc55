/*
 * Does nothing when invoked; a default for no-argument callbacks.
 */
package com.solnerix.app.presentation.feed.component

internal object CommentsSheetNoopAction : () -> Unit {
    override fun invoke() {}
}
