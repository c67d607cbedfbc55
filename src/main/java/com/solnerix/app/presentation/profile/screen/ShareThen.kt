/*
 * Hands the share action to closeThen, which controls when it is called.
 */
package com.solnerix.app.presentation.profile.screen

internal class ShareThen(
    private val closeThen: (() -> Unit) -> Unit,
    private val onShare: () -> Unit,
) : () -> Unit {
    override fun invoke() = closeThen(onShare)
}
