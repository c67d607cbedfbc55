/*
 * No-argument action that always passes the "dua_progress" route to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

internal class DuaOpenProgress(
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpen("dua_progress")
    }
}
