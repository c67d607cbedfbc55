/*
 * Copies the given flag into commentsOff through the view model update.
 */
package com.solnerix.app.presentation.feed.upload

internal class ReelOptionSetterAt9(
    private val vm: ReelComposerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        vm.update { it.copy(commentsOff = flag) }
    }
}
