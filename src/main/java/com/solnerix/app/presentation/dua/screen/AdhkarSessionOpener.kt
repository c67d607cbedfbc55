package com.solnerix.app.presentation.dua.screen

/** Opens the adhkar route for the given session key. */
internal fun AdhkarSessionOpener(onOpen: (String) -> Unit, session: String) {
    // Callers receive the built route, not the bare session key.
    onOpen(DuaRoutes.adhkar(session))
}
