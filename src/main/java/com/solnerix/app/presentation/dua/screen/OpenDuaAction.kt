package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

// click handler for a list item: opens the given dua
internal fun openDuaAction(openDua: (Dua) -> Unit, d: Dua): () -> Unit = {
    openDua(d)
}

/**
 * Binds one dua to the callback so it can be passed as a no-argument click handler.
 */
internal class OpenDuaAction(
    private val onOpenDua: (Dua) -> Unit,
    private val d: Dua,
) : () -> Unit {
    override fun invoke() {
        onOpenDua(d)
    }
}
