package com.solnerix.app.presentation.dua.screen

// opens the dua list in search mode
internal fun openSearchAction(onOpen: (String) -> Unit): () -> Unit = {
    onOpen(DuaRoutes.list("search"))
}
