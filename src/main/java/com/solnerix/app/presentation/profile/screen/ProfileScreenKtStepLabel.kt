package com.solnerix.app.presentation.profile.screen

/**
 * Maps a CompletionStep to its label and returns that label as the result.
 */
private object ProfileScreenKtStepLabel : Function1<CompletionStep, Any?> {
    override fun invoke(it: CompletionStep): Any {
        return it.label
    }
}
