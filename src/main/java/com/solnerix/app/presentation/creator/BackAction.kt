package com.solnerix.app.presentation.creator

private class BackAction(private val onBack: () -> Unit) : () -> Unit {
    /**
     * Forwards to onBack unchanged and adds no behaviour of its own.
     */
    override fun invoke() = onBack()
}
