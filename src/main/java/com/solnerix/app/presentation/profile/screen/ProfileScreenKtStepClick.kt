package com.solnerix.app.presentation.profile.screen

/**
 * Runs the onClick of the CompletionStep captured at construction each time it is invoked.
 */
private class ProfileScreenKtStepClick(
    private val step: CompletionStep,
) : Function0<Unit> {
    override fun invoke() {
        step.onClick()
    }
}
