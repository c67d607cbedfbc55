/*
 * Callback that writes each Boolean it receives into the shared followMe state through
 * setFollowMe.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

internal class FollowMeChange(
    private val followMe: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        setFollowMe(followMe, v)
    }
}
