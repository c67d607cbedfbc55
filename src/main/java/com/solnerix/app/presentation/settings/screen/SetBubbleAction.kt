/*
 * Bound to one bubble style id, it selects that style in ChatPrefs when invoked.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class SetBubbleAction(private val id: String) : () -> Unit {
    override operator fun invoke() { ChatPrefs.setBubble(id); return Unit }
}
