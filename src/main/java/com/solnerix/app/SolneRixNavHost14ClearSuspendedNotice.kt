/*
 * Dismisses the suspension notice by setting its shared state to null.
 */
package com.solnerix.app

import androidx.compose.runtime.MutableState

internal class SolneRixNavHost14ClearSuspendedNotice(
    private val suspendedNotice: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        suspendedNotice.value = null
    }
}
