/*
 * On click, reads the current followMe value through getFollowMe and passes it to the onUseAuto
 * callback.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

internal class UseAutoClick(
    private val onUseAuto: (Boolean) -> Unit,
    private val followMe: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onUseAuto(getFollowMe(followMe))
    }
}
