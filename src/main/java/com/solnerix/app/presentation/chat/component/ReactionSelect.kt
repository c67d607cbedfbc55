package com.solnerix.app.presentation.chat.component

// Hands the chosen emoji to the caller.
private class ReactionSelect(private val onReact: (String) -> Unit, private val emoji: String) :
    () -> Unit { override fun invoke() = onReact(emoji) }
