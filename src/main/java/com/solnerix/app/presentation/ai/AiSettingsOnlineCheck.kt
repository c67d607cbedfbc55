/*
 * Invoking this asks the given view model to check online status.
 */
package com.solnerix.app.presentation.ai

private class AiSettingsOnlineCheck(
    private val vm: AiHomeViewModel,
) : Function0<Unit> {
    override fun invoke(): Unit = vm.checkOnline()
}
