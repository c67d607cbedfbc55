/*
 * Wraps the onProfile callback as a plain function object, and each invocation forwards to it.
 */
package com.solnerix.app.presentation.chat.screen

internal class ChatHeaderProfileClick(
    private val onProfile: () -> Unit,
) : () -> Unit {
    override fun invoke() = onProfile()
}
