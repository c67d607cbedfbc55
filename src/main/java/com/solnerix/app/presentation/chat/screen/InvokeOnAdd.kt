package com.solnerix.app.presentation.chat.screen

/** Click handler for the "Add" row; forwards to [onAdd]. */
class InvokeOnAdd(private val onAdd: () -> Unit) : () -> Unit {
    /**
     * Being a () -> Unit, it fits any plain click-lambda parameter.
     */
    override fun invoke() {
        onAdd()
    }
}
