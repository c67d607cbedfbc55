/*
 * Passes textState and an empty string to replyBarLambda98, then sends the stored emoji to
 * onReact.
 */
package com.solnerix.app.presentation.chat.screen

internal class ReplyBarReactAction(private val onReact: (String) -> Unit, private val emoji: String, private val textState: androidx.compose.runtime.MutableState<String>
    ) : () -> Unit {
        override fun invoke() {
            replyBarLambda98(textState, "")
            onReact(emoji)
        }
    }
