package com.solnerix.app.presentation.feed.upload

import android.net.Uri

/**
 *  In-memory handoff of the picked reel video (its uri and duration) between screens.
 */
object ReelDraft {
    /**
     * This is shared by every screen, and each new pick overwrites the last.
     */
    var uri: Uri? = null
    var durationMs: Long = 0
}
