/*
 * Callable object that, when invoked, passes the route "ai_history" to onOpen.
 */
package com.solnerix.app.presentation.ai

internal class OpenAiHistoryAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpen("ai_history")
    }
}
