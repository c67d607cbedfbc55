/*
 * A callback object that passes DuaRoutes.list("favorites") to onOpen when invoked.
 */
package com.solnerix.app.presentation.dua.screen

class OpenFavorites(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() = onOpen(DuaRoutes.list("favorites"))
}
