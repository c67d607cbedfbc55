package com.solnerix.app.presentation.ai

import android.net.Uri

/** Holds a pending attachment URI for the AI chat screen. */
object AiPendingAttachment {
    /**
     * Process-wide; stays set until cleared and is lost if the process dies.
     */
    var uri: Uri? = null
}
