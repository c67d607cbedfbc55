/*
 * Callable object that passes "ai_history" to onOpen, the same route OpenAiHistoryAction sends.
 */
package com.solnerix.app.presentation.ai

internal class OpenRecentHistoryAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpen("ai_history")
    }
}
