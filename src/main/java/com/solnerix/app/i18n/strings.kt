package com.solnerix.app.i18n

/** Fixed texts of the account-switch overlay (translated where they are shown). */
object strings {
    const val ALREADY_LOGGED_IN = "You're in"
    const val SWITCHING_ACCOUNT = "Switching to"
}
