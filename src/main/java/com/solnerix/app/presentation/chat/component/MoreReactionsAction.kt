/*
 * Wraps the more-reactions callback as a no-argument function object.
 */
package com.solnerix.app.presentation.chat.component

private class MoreReactionsAction(private val onMoreReactions: () -> Unit) : () -> Unit {
    override fun invoke() = onMoreReactions()
}
