/*
 * Turns a Boolean switch change into a view model update that carries the new value in
 * ReelFlagUpdate.
 */
package com.solnerix.app.presentation.feed.upload

internal class ReelFlagToggle(val vm: ReelComposerViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.update(ReelFlagUpdate(v))
}
