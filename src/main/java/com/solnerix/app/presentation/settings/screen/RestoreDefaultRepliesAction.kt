/*
 * Overwrites the saved quick replies with ChatPrefs' default list, discarding any custom entries.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class RestoreDefaultRepliesAction : () -> Unit {
    override fun invoke() {
        ChatPrefs.saveQuickReplies(ChatPrefs.defaultQuickReplies)
    }
}
