/*
 * Wraps a nullable comment state as a no-argument callback that passes null to setRemovingComment.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.live.LiveComment

/** `removing = null` → () -> Unit */
internal class ClearRemovingAction(private val removing: MutableState<LiveComment?>) : () -> Unit {
    /**
     * Each call repeats the same update on the one held state.
     */
    override fun invoke() { setRemovingComment(removing, null) }
}
