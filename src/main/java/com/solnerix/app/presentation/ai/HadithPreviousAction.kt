package com.solnerix.app.presentation.ai

/** Tapping “‹ Previous” steps to the prior hadith. */
private class HadithPreviousAction(private val vm: HadithViewModel) : () -> Unit {
    /**
     * Calls vm.previous() directly, with no bounds check here.
     */
    override fun invoke() = vm.previous()
}
