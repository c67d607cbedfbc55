/*
 * Callable object that calls newWisdom() on the given AiHomeViewModel when invoked.
 */
package com.solnerix.app.presentation.ai

internal class NewWisdomAction(private val vm: AiHomeViewModel) : () -> Unit {
    override fun invoke() {
        vm.newWisdom()
    }
}
