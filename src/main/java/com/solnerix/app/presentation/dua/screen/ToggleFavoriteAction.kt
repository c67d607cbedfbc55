/*
 * Flips the favorite flag of one dua in the view model, passing only its id.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

private class ToggleFavoriteAction(
    private val vm: DuaViewModel,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        vm.toggleFavorite(d.id)
    }
}
