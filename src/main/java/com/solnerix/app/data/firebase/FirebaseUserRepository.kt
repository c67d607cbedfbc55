package com.solnerix.app.data.firebase

/** Shown when registration couldn't reach the server. */
private const val REGISTER_BUSY =
    "Couldn't reach SolneRix's server, so your account wasn't created. " +
        "Check your internet and try again in a few minutes."

/** Timeout for save writes, in milliseconds. */
private const val SAVE_TIMEOUT = 30_000L
