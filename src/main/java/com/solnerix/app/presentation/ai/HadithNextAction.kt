package com.solnerix.app.presentation.ai

/** Tapping Next steps to the next hadith. */
private class HadithNextAction(private val vm: HadithViewModel) : () -> Unit {
    /**
     * Calls vm.next() directly, with no bounds check here.
     */
    override fun invoke() = vm.next()
}
