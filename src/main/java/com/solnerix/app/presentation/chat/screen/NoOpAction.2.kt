package com.solnerix.app.presentation.chat.screen

internal object NoOpAction : () -> Unit {

    /**
     * Shared do-nothing callback for slots that require an action.
     */
    override fun invoke() = Unit
}
