/*
 * Favourite-toggle callback for one dua; on invoke it passes only the dua's id to the view model's
 * toggleFavorite.
 */
package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.SalahDua

internal class ToggleFavoriteAction(
    private val viewModel: SalahGuideViewModel,
    private val dua: SalahDua,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.toggleFavorite(dua.id)
    }
}
