package com.solnerix.app.presentation.games.recitation

/** Recitation Room invite code. */
object RecitationInvite { var code: String? = null }
