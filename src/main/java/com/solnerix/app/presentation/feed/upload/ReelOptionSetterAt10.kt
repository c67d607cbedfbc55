/*
 * Copies the given flag into hideLikes through the view model update.
 */
package com.solnerix.app.presentation.feed.upload

internal class ReelOptionSetterAt10(
    private val vm: ReelComposerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        vm.update { it.copy(hideLikes = flag) }
    }
}
