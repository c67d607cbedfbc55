/*
 * No-argument action that passes onOpen the route DuaRoutes.list returns for "recent".
 */
package com.solnerix.app.presentation.dua.screen

internal class DuaOpenRecent(
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpen(DuaRoutes.list("recent"))
    }
}
