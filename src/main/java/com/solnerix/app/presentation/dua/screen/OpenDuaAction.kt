package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

// click handler for a list item: opens the given dua
internal fun openDuaAction(openDua: (Dua) -> Unit, d: Dua): () -> Unit = {
    openDua(d)
}
