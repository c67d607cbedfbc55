package com.solnerix.app.presentation.profile.screen

internal class ProfileScreenKtViewStoriesAction(
    private val closeThen: (() -> Unit) -> Unit,
    private val onViewStories: () -> Unit,
) : Function0<Unit> {
    /**
     * onViewStories is handed to closeThen rather than called here directly.
     */
    override fun invoke() {
        closeThen(onViewStories)
    }
}
