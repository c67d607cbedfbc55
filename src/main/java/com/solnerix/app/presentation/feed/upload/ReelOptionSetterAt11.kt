/*
 * Copies the given flag into remixOff through the view model update.
 */
package com.solnerix.app.presentation.feed.upload

internal class ReelOptionSetterAt11(
    private val vm: ReelComposerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        vm.update { it.copy(remixOff = flag) }
    }
}
