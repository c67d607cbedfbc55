/*
 * Drops the quick reply at index i by saving a copy of the list without that position; an
 * out-of-range index saves the list unchanged.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class RemoveQuickReplyAction(private val i: Int) : () -> Unit {
    override operator fun invoke() { ChatPrefs.saveQuickReplies(ChatPrefs.quickReplies.toList().filterIndexed { idx, _ -> idx != i }); return Unit }
}
