package com.solnerix.app.util

/**
 * In-memory marker of which chat thread is currently on screen.
 */
object ActiveChatTracker {
    /**
     * Null means no chat is on screen. Volatile so other threads see the latest value.
     */
    @Volatile var openChatUsername: String? = null
}
