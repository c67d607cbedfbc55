package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

/**
 * Binds one dua to the callback so it can be passed as a no-argument click handler.
 */
private class OpenDuaAction(
    private val onOpenDua: (Dua) -> Unit,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        onOpenDua(d)
    }
}
