/*
 * Click action passing its stored reply string to onPick.
 */
package com.solnerix.app.presentation.chat.component

class QuickReplyPickAction(
    private val onPick: (String) -> Unit,
    private val reply: String,
) : () -> Unit {
    override fun invoke() {
        onPick(reply)
    }
}
