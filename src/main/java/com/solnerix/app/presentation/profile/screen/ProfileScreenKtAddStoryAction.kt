/*
 * Passes onAddStory to closeThen when invoked, so the add-story handler runs through whatever
 * closing step closeThen applies rather than being called directly.
 */
package com.solnerix.app.presentation.profile.screen

internal class ProfileScreenKtAddStoryAction(
    private val closeThen: (() -> Unit) -> Unit,
    private val onAddStory: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        closeThen(onAddStory)
    }
}
