package com.solnerix.app.presentation.games.livequiz

/** Holds a pending tournament code handed over between screens. */
object TourInvite { var code: String? = null }
