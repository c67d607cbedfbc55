/*
 * Callable object that hands the "ai_settings" route to onOpen when invoked.
 */
package com.solnerix.app.presentation.ai

internal class OpenAiSettingsAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpen("ai_settings")
    }
}
