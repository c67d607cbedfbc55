/*
 * Adds or removes a placement id like PlacementToggleAction, ignoring the Boolean it receives and
 * using the captured on flag.
 */
package com.solnerix.app.presentation.creator

internal class PlacementToggleListener(
    private val on: Boolean,
    private val vm: AdsViewModel,
    private val id: String
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (on) vm.placements.remove(id) else vm.placements.add(id)
    }
}
