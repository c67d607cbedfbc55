package com.solnerix.app.presentation.chat.component

/** Holds the username of the current viewer. */
object ChatViewer {
    /**
     * This is shared, mutable state. It stays empty until some caller assigns it.
     */
    var username: String = ""
}
