/*
 * Behaves the same as OpenFavorites and sends the favorites list route to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

class OpenFavoritesFromList(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() = onOpen(DuaRoutes.list("favorites"))
}
