package com.solnerix.app.presentation.profile.screen

/**
 * Calls onOpen with the index fixed at construction; for example, a callback built with index 3
 * calls onOpen(3) on every invocation.
 */
internal class ProfileScreenKtPinnedStoryOpen(
    private val onOpen: (Int) -> Unit,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        onOpen(index)
    }
}
