/*
 * Callable object that hands the "ai_search" route to onOpen when invoked.
 */
package com.solnerix.app.presentation.ai

internal class OpenAiSearchAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpen("ai_search")
    }
}
