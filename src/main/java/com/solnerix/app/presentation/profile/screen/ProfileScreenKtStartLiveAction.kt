package com.solnerix.app.presentation.profile.screen

/**
 * Passes onStartLive to closeThen when invoked, so the start-live handler runs through the closing
 * step instead of being called directly.
 */
internal class ProfileScreenKtStartLiveAction(
    private val closeThen: (() -> Unit) -> Unit,
    private val onStartLive: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        closeThen(onStartLive)
    }
}
