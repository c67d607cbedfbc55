/*
 * Adds or removes a placement id in the view model, choosing by the on flag captured at
 * construction.
 */
package com.solnerix.app.presentation.creator

internal class PlacementToggleAction(
    private val on: Boolean,
    private val vm: AdsViewModel,
    private val id: String
) : Function0<Unit> {
    override fun invoke() {
        if (on) vm.placements.remove(id) else vm.placements.add(id)
    }
}
