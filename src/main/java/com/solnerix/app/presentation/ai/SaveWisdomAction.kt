/*
 * Callable object that calls saveWisdom() on the given AiHomeViewModel when invoked.
 */
package com.solnerix.app.presentation.ai

internal class SaveWisdomAction(private val vm: AiHomeViewModel) : () -> Unit {
    override fun invoke() {
        vm.saveWisdom()
    }
}
